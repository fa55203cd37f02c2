/* Stand-in for serpro's PPGD platform (gui.pendencia.MapeamentoInformacaoEditCampo), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.pendencia;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

import serpro.ppgd.negocio.Informacao;

/** Associa cada Informacao ao editor que a exibe, para a lista de pendências achar o campo. */
public final class MapeamentoInformacaoEditCampo {

	private static final Map<Informacao, JComponent> ASSOCIACOES = new WeakHashMap<>();

	private MapeamentoInformacaoEditCampo() {
	}

	public static synchronized void associa(Informacao informacao, JComponent editCampo) {
		ASSOCIACOES.put(informacao, editCampo);
	}

	public static synchronized JComponent getEditCampo(Informacao informacao) {
		return ASSOCIACOES.get(informacao);
	}

	/** Esquece todas as associações (ao trocar de declaração). */
	public static synchronized void limpaAssociacoes() {
		ASSOCIACOES.clear();
	}
}
