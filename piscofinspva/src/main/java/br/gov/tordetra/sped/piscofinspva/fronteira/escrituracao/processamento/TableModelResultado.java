/*
 * Adapts a list of transmission results to a read-only six-column Swing table: contributor name,
 * formatted CNPJ, SCP code, start and end dates, and a result icon. Each row reads the bookkeeping
 * of one list entry. The list is stored by reference, so the table reflects the caller's list.
 * Besides the TableModel methods, it exposes each row's success flag and return text, which the
 * result dialog uses for tooltips and clicks.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.processamento;

import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;

import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

public class TableModelResultado extends DefaultTableModel {

	private static final long serialVersionUID = 387845357115326776L;

	private static final int COL_CONTRIBUINTE = 0;
	private static final int COL_CNPJ = 1;
	private static final int COL_SCP = 2;
	private static final int COL_DATA_INICIAL = 3;
	private static final int COL_DATA_FINAL = 4;
	private static final int COL_RESULTADO = 5;
	/**
	 * Shared by all rows and instances; each result cell returns one of these two labels instead
	 * of building a new one.
	 */
	private static final JLabel _iconeSucesso = criarLabelIcone("/icones/icones_sped/sucesso.png");
	private static final JLabel _iconeFalha = criarLabelIcone("/icones/icones_sped/erro.png");
	private String[] _headers = new String[] { "Contribuinte", "CNPJ", "SCP", "Data Inicial", "Data Final", "Resultado" };
	private Class<?>[] _columnTypes = new Class[] { String.class, String.class, String.class, Date.class, Date.class,
			JLabel.class };
	private List<ResultadoTransmissao> _listaResultado;

	/**
	 * When /unit.properties is on the classpath, no image is loaded and null is returned, so
	 * result cells then hold null; otherwise the icon is loaded from the given classpath path.
	 */
	private static JLabel criarLabelIcone(final String caminho) {
		if (TableModelResultado.class.getResource("/unit.properties") != null) {
			return null;
		} else {
			final ImageIcon icone = new ImageIcon(TableModelResultado.class.getResource(caminho));
			return new JLabel(icone);
		}
	}

	/**
	 * Rejects a null list up front, so later methods use the list without checking it.
	 */
	public TableModelResultado(final List<ResultadoTransmissao> listaResultado) {
		super();
		if (listaResultado == null) {
			throw new IllegalArgumentException("Lista de resultados nula");
		}
		_listaResultado = listaResultado;
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		return _columnTypes[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return _headers.length;
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return _headers[columnIndex];
	}

	@Override
	public int getRowCount() {
		if (_listaResultado != null) {
			return _listaResultado.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// Indices at or past the end yield null; with 3 results, row 3 returns null.
		if (rowIndex >= _listaResultado.size()) {
			return null;
		}
		// Each ResultadoTransmissao is read through the ResultadoProcessamento type, so only the
		// general result and its bookkeeping are used here.
		final ResultadoProcessamento r = _listaResultado.get(rowIndex);
		switch (columnIndex) {
		case COL_CONTRIBUINTE:
			return r.getEscrituracao().getNomeContribuinte();
		case COL_CNPJ:
			return Formatador.getCNPJFormatado(r.getEscrituracao().getCnpj());
		case COL_SCP:
			// Only this module's Escrituracao type carries an SCP code; any other bookkeeping type
			// shows an empty string.
			if (r.getEscrituracao() instanceof Escrituracao) {
				return ((Escrituracao) r.getEscrituracao()).getCod_scp();
			}
			return "";
		case COL_DATA_INICIAL:
			return r.getEscrituracao().getDataInicial();
		case COL_DATA_FINAL:
			return r.getEscrituracao().getDataFinal();
		case COL_RESULTADO:
			if (r.isProcessadoComSucesso()) {
				return _iconeSucesso;
			} else {
				return _iconeFalha;
			}
		default:
			return null;
		}
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false;
	}

	/**
	 * Unlike getValueAt, these two index the list with no bound check, so the row must exist.
	 */
	public boolean foiProcessadoComSucesso(final int rowIndex) {
		return _listaResultado.get(rowIndex).isProcessadoComSucesso();
	}

	public String getResultadoProcessamento(final int rowIndex) {
		return _listaResultado.get(rowIndex).getRetornoProcessamento();
	}
}
