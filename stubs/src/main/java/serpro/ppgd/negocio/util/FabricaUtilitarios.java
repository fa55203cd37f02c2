/* Stand-in for serpro's PPGD platform (negocio.util.FabricaUtilitarios), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.util;

import java.util.Properties;

/** Dá acesso às propriedades da plataforma, um Properties único no processo. */
public final class FabricaUtilitarios {

	private static final Properties PROPRIEDADES = new Properties();

	private FabricaUtilitarios() {
	}

	public static Properties getProperties() {
		return PROPRIEDADES;
	}
}
