/*
 * Shows a list of Assinante as three columns that cannot be edited. The list is held by reference,
 * not copied, and every cell is read from it when asked for, with the CPF/CNPJ reformatted on each
 * read.
 */
package br.gov.tordetra.comum.fronteira.tablemodel;

import java.util.List;

import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.TableModelGenerico;

/** Tabela (só leitura) dos assinantes: nome, CPF/CNPJ formatado e qualificação. */
public class TableModelAssinante extends TableModelGenerico<Assinante> {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUNAS = { "Nome", "CPF/CNPJ", "Qualificação" };

	private final List<Assinante> assinantes;

	public TableModelAssinante(List<Assinante> assinantes) {
		this.assinantes = assinantes;
	}

	@Override
	public int getRowCount() {
		// A null list shows as a table with no rows.
		return assinantes == null ? 0 : assinantes.size();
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

	@Override
	public Object getValueAt(int linha, int coluna) {
		Assinante a = assinantes.get(linha);
		switch (coluna) {
		case 0:
			return a.getNome();
		case 1:
			return formatarCpfCnpj(a.getNi());
		case 2:
			return a.getQualificador();
		default:
			return null;
		}
	}

	@Override
	public Assinante getRow(int linha) {
		return assinantes.get(linha);
	}

	/** 11 dígitos: CPF (000.000.000-00); 14: CNPJ (00.000.000/0000-00); outro: como veio. */
	static String formatarCpfCnpj(String documento) {
		// A signer with no number shows an empty cell.
		if (documento == null) {
			return "";
		}
		// Everything that is not a digit is stripped before the length is counted, so
		// "123.456.789-09" gives 11 digits and is rebuilt as 123.456.789-09.
		String d = documento.replaceAll("\\D", "");
		if (d.length() == 11) {
			return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9);
		}
		if (d.length() == 14) {
			return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/" + d.substring(8, 12) + "-"
					+ d.substring(12);
		}
		// Any other length returns the original text, punctuation included: "12345" shows as
		// "12345".
		return documento;
	}
}
