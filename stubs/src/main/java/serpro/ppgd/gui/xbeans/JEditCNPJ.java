/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditCNPJ), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;

/** Editor de CNPJ com a máscara 99.999.999/9999-99. */
public class JEditCNPJ extends JEditMascara {

	private static final long serialVersionUID = 1L;

	public static final String MASCARA_CNPJ = "##.###.###/####-##";

	public JEditCNPJ() {
		this(new Alfa("CNPJ"));
	}

	public JEditCNPJ(Informacao informacao) {
		super(informacao, MASCARA_CNPJ);
	}
}
