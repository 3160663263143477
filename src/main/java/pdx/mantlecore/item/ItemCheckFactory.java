/*
 * Builds a reusable item matcher: a map from check kind to comparison operator, seeded with the
 * four BASIC_ checks at NONE, then narrowed with except or extended with add. compare walks every
 * candidate through every registered check against the template item and succeeds only if all
 * pass. Each CompareMode has a three-argument form taking the operator and a two-argument form
 * supplying its default; CompareMath.compare turns an operator into an integer test read from the
 * candidate's side.
 */
package pdx.mantlecore.item;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import pdx.mantlecore.reflection.ReflectionUtil;

public class ItemCheckFactory {

	public static ItemCheckFactory of(@Nonnull ItemStack original) {
		return new ItemCheckFactory(original);
	}

	private Map<CompareMode, CompareMath> compareModes = new HashMap<>();
	private ItemStack exampleItem;

	public ItemCheckFactory(ItemStack modelItem) {
		this.exampleItem = modelItem;
		// Selected by name prefix, so any constant whose name starts with BASIC is enabled by
		// default.
		for (CompareMode mode : Arrays.asList(CompareMode.values()).stream()
				.filter(mode -> mode.toString().startsWith("BASIC")).collect(Collectors.toList()))
			compareModes.put(mode, CompareMath.NONE);
	}

	public ItemCheckFactory except(CompareMode... modes) {
		for (CompareMode mode : Arrays.asList(modes))
			compareModes.remove(mode);
		return this;
	}

	/**
	 * put replaces any operator already registered for the mode.
	 */
	public ItemCheckFactory add(CompareMode mode, CompareMath math) {
		compareModes.put(mode, math);
		return this;
	}

	public boolean compare(ItemStack... itemStacks) {
		try {
			// A null template, null array or null element gives false; an empty array gives true,
			// as no check runs.
			if (exampleItem == null || itemStacks == null)
				return false;

			for (ItemStack item : itemStacks) {
				if (item == null)
					return false;

				for (Map.Entry<CompareMode, CompareMath> entry : getCompareModes().entrySet()) {
					if (!entry.getKey().matches(getExampleItem(), item, entry.getValue()))
						return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public ItemStack getExampleItem() {
		return exampleItem;
	}

	public Map<CompareMode, CompareMath> getCompareModes() {
		return compareModes;
	}

	public enum CompareMode {

		BASIC_TYPE {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				return exampleItem.getType() == toBeCompared.getType();
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}

		},
		BASIC_DISPLAY_NAME {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				// Passes when neither item has a display name, or both have meta and the names are
				// equal.
				return (!exampleItem.getItemMeta().hasDisplayName() && !toBeCompared.getItemMeta().hasDisplayName()
						|| (exampleItem.hasItemMeta() && toBeCompared.hasItemMeta() && exampleItem.getItemMeta()
								.getDisplayName().equals(toBeCompared.getItemMeta().getDisplayName())));
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}

		},
		BASIC_LORE {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				// Lore must be present on both or neither, then match line by line in order.
				if (exampleItem.getItemMeta().hasLore() != toBeCompared.getItemMeta().hasLore())
					return false;

				if (exampleItem.getItemMeta().hasLore()) {
					if (exampleItem.getLore().size() != toBeCompared.getLore().size())
						return false;

					for (int i = 0; i < exampleItem.getLore().size(); i++) {
						if (!exampleItem.getLore().get(i).equals(toBeCompared.getLore().get(i)))
							return false;
					}
				}
				return true;
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}

		},
		BASIC_AMOUNT {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				// NONE falls back to the two-argument form, which uses GREATER_AND_EQUAL, so by
				// default a candidate matches when its amount is at least the template's: template
				// 4 accepts 4 or 6 but not 3.
				if (math == CompareMath.NONE)
					return matches(exampleItem, toBeCompared);

				return CompareMath.compare(exampleItem.getAmount(), toBeCompared.getAmount(), math);
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.GREATER_AND_EQUAL);
			}

		},
		DURABILITY {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				// Both metas must be Damageable or neither.
				if (exampleItem.getItemMeta() instanceof Damageable != toBeCompared
						.getItemMeta() instanceof Damageable)
					return false;

				if (exampleItem.getItemMeta() instanceof Damageable) {
					int exampleDmg = ((Damageable) exampleItem.getItemMeta()).getDamage();
					int compareDmg = ((Damageable) toBeCompared.getItemMeta()).getDamage();

					// Unlike CompareMath.compare, the template's damage is the left operand:
					// GREATER passes when the template is more damaged; EQUAL and NONE test
					// equality.
					switch (math) {
					case DIFFERENT:
						return exampleDmg != compareDmg;
					case GREATER:
						return exampleDmg > compareDmg;
					case GREATER_AND_EQUAL:
						return exampleDmg >= compareDmg;
					case LESS:
						return exampleDmg < compareDmg;
					case LESS_AND_EQUAL:
						return exampleDmg <= compareDmg;
					default:
						return exampleDmg == compareDmg;
					}

				}

				// Reached only when neither meta is Damageable, so such pairs never pass this
				// check.
				return false;
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}

		},
		COLOR {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				// Non-leather pairs pass; leather pairs must have equal colours.
				if (exampleItem.getItemMeta() instanceof LeatherArmorMeta != toBeCompared
						.getItemMeta() instanceof LeatherArmorMeta)
					return false;

				if (!(exampleItem.getItemMeta() instanceof LeatherArmorMeta)
						|| (((LeatherArmorMeta) exampleItem.getItemMeta()).getColor()
								.equals(((LeatherArmorMeta) toBeCompared.getItemMeta()).getColor())))
					return true;
				return false;
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}

		},
		MODEL_DATA {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {

				// Model data is compared only when isVersion reports false for this prefix;
				// otherwise the check always passes.
				if (!ReflectionUtil.isVersion("v_1_13_")) {
					if (exampleItem.getItemMeta().hasCustomModelData() != toBeCompared.getItemMeta()
							.hasCustomModelData())
						return false;

					if (!exampleItem.getItemMeta().hasCustomModelData() || (exampleItem.getItemMeta()
							.getCustomModelData() == toBeCompared.getItemMeta().getCustomModelData()))
						return true;
					return false;
				}

				return true;
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}

		},
		ENCHANTMENT {

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math) {
				// Compares the full enchantment maps, so levels must match too and the operator is
				// ignored.
				if (exampleItem.getItemMeta().getEnchants().equals(toBeCompared.getItemMeta().getEnchants())) {
					return true;
				}
				return false;
			}

			@Override
			public boolean matches(ItemStack exampleItem, ItemStack toBeCompared) {
				return matches(exampleItem, toBeCompared, CompareMath.NONE);
			}
		};

		@ParametersAreNonnullByDefault
		public abstract boolean matches(ItemStack exampleItem, ItemStack toBeCompared, CompareMath math);

		@ParametersAreNonnullByDefault
		public abstract boolean matches(ItemStack exampleItem, ItemStack toBeCompared);

	}

	public enum CompareMath {
		EQUAL, GREATER, LESS, GREATER_AND_EQUAL, LESS_AND_EQUAL, DIFFERENT, NONE;

		/**
		 * The candidate is the subject: GREATER is true when arg > example, e.g. example 4 and arg
		 * 6 give 4 < 6, true. EQUAL and NONE both test equality.
		 */
		public static boolean compare(int example, int arg, CompareMath math) {
			switch (math) {
			case DIFFERENT:
				return example != arg;
			case GREATER:
				return example < arg;
			case GREATER_AND_EQUAL:
				return example <= arg;
			case LESS:
				return example > arg;
			case LESS_AND_EQUAL:
				return example >= arg;
			default:
				return example == arg;
			}
		}
	}

}
