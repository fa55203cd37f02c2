/* Stand-in for serpro's PPGD platform (negocio.ElementoTabela), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Uma linha de tabela de opções: colunas de texto (0 = código, 1 = descrição...). */
public class ElementoTabela implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<String> colunas = new ArrayList<>();

	public ElementoTabela() {
	}

	public ElementoTabela(String... conteudos) {
		for (int i = 0; i < conteudos.length; i++) {
			setConteudo(i, conteudos[i]);
		}
	}

	/** Põe o texto na coluna, criando as colunas que faltam. */
	public void setConteudo(int coluna, String conteudo) {
		while (colunas.size() <= coluna) {
			colunas.add(null);
		}
		colunas.set(coluna, conteudo);
	}

	/** O texto da coluna, ou null se ela não existe. */
	public String getConteudo(int coluna) {
		return coluna >= 0 && coluna < colunas.size() ? colunas.get(coluna) : null;
	}

	public int getQuantidadeColunas() {
		return colunas.size();
	}

	/** "código - descrição"; sem uma das partes, só a outra. */
	@Override
	public String toString() {
		String codigo = getConteudo(0) == null ? "" : getConteudo(0);
		String descricao = getConteudo(1) == null ? "" : getConteudo(1);
		if (codigo.isEmpty() || descricao.isEmpty() || codigo.equals(descricao)) {
			return codigo.isEmpty() ? descricao : (descricao.isEmpty() ? codigo : descricao);
		}
		return codigo + " - " + descricao;
	}
}
