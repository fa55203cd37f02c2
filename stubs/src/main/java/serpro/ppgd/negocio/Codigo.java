/* Stand-in for serpro's PPGD platform (negocio.Codigo), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

/**
 * Informacao cujo conteúdo é o código de uma das linhas de uma coleção de ElementoTabela (coluna 0 =
 * código, coluna 1 = descrição).
 */
public class Codigo extends Informacao {

	private static final long serialVersionUID = 1L;

	private List<ElementoTabela> colecaoElementoTabela = new ArrayList<>();

	public Codigo() {
	}

	public Codigo(String nomeCampo) {
		super(nomeCampo);
	}

	public Codigo(String nomeCampo, List<?> colecaoElementoTabela) {
		super(nomeCampo);
		setColecaoElementoTabela(colecaoElementoTabela);
	}

	public List<ElementoTabela> getColecaoElementoTabela() {
		return colecaoElementoTabela;
	}

	/** Troca as opções; um conteúdo que não está entre elas é limpo. */
	public void setColecaoElementoTabela(List<?> colecao) {
		List<ElementoTabela> nova = new ArrayList<>();
		if (colecao != null) {
			for (Object item : colecao) {
				if (item instanceof ElementoTabela) {
					nova.add((ElementoTabela) item);
				}
			}
		}
		this.colecaoElementoTabela = nova;
		firePropertyChange("colecaoElementoTabela", null, nova);
		if (!isVazio() && getElementoTabela() == null) {
			clear();
		}
	}

	/** A linha cujo código é o conteúdo, ou null. */
	public ElementoTabela getElementoTabela() {
		String codigo = asString();
		for (ElementoTabela elemento : colecaoElementoTabela) {
			if (codigo.equals(elemento.getConteudo(0))) {
				return elemento;
			}
		}
		return null;
	}

	/** A descrição (coluna 1) da linha escolhida, ou "". */
	public String getConteudoAtual(int coluna) {
		ElementoTabela elemento = getElementoTabela();
		String texto = elemento == null ? null : elemento.getConteudo(coluna);
		return texto == null ? "" : texto;
	}

	public int intValue() {
		return isVazio() ? 0 : Integer.parseInt(asString().trim());
	}

	public boolean matches(String expressao) {
		return asString().matches(expressao);
	}
}
