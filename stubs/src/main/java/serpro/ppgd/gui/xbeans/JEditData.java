/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditData), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.Informacao;

/** Editor de data DD/MM/AAAA ligado a uma Data (que guarda DDMMAAAA). */
public class JEditData extends JEditMascara {

	private static final long serialVersionUID = 1L;

	public static final String MASCARA_DATA = "##/##/####";

	public JEditData() {
		this(new Data());
	}

	public JEditData(Informacao data) {
		super(data, MASCARA_DATA);
	}
}
