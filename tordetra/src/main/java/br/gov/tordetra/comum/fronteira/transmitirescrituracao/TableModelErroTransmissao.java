/*
 * Read-only table model over a list of ErroValidacaoServer: one row per entry, with the code in
 * column 0 and the description, tagged by its type, in column 1. The list is kept by reference,
 * not copied, and a null list counts as zero rows.
 */
package br.gov.tordetra.comum.fronteira.transmitirescrituracao;

import java.util.List;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.EnumTipoErro;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;

/** Tabela (só leitura) dos erros e avisos devolvidos pelo servidor: código e descrição. */
public class TableModelErroTransmissao extends TableModelGenerico<ErroValidacaoServer> {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUNAS = { "Erro", "Descrição" };

	private final List<ErroValidacaoServer> erros;

	public TableModelErroTransmissao(List<ErroValidacaoServer> erros) {
		this.erros = erros;
	}

	@Override
	public int getRowCount() {
		return erros == null ? 0 : erros.size();
	}

	@Override
	public int getColumnCount() {
		return COLUNAS.length;
	}

	@Override
	public String getColumnName(int coluna) {
		return COLUNAS[coluna];
	}

	@Override
	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}

	/** A descrição vem precedida de &lt;ERRO&gt; ou &lt;AVISO&gt;. */
	@Override
	public Object getValueAt(int linha, int coluna) {
		ErroValidacaoServer erro = erros.get(linha);
		switch (coluna) {
		case 0:
			return erro.getCodigo();
		case 1:
			// Example: type ERRO and message "Campo obrigatório" give "<ERRO> Campo obrigatório";
			// a type that is neither ERRO nor AVISO, or null, gets no prefix.
			String prefixo = "";
			if (erro.getTipo() == EnumTipoErro.ERRO) {
				prefixo = "<ERRO> ";
			} else if (erro.getTipo() == EnumTipoErro.AVISO) {
				prefixo = "<AVISO> ";
			}
			return prefixo + erro.getMensagem();
		default:
			return null;
		}
	}

	@Override
	public ErroValidacaoServer getRow(int linha) {
		return erros.get(linha);
	}
}
