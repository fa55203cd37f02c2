/*
 * Supplies a JasperReports report with the rows of the X320 record and, for each row, a nested
 * data source built from the matching X330 records. The constructor loads the whole record once
 * from the data module. next() then moves an integer cursor over the record's list of row objects,
 * and getFieldValue maps each report field name to a report-level title, a cell of the current
 * row, or a sub-report source. Titles can be read at any time, but row cells and the nested source
 * need next() to have returned true first. The data module is kept so that the X330 lookup runs on
 * demand, once for each request made for a row.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Rows are served exactly as loaded, in one forward pass over the list; the paging methods below
 * do nothing.
 */
public class DataSourceX320_X330 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Cursor into the row list; it starts at -1 so that the first next() moves it to 0, the first
	 * row.
	 */
	private int index = -1;
	/**
	 * Holds the report title, the column titles and the row list read by getFieldValue; stays null
	 * when loading fails.
	 */
	private Entidade45Colunas entidade45 = null;
	/**
	 * Kept for the per-row X330 lookup in getFieldValue.
	 */
	private IDMPastasEFichas dm = null;
	
	/**
	 * Loads the X320 record eagerly; the X330 children are not loaded here but fetched per row
	 * when the report asks for them.
	 */
	public DataSourceX320_X330(IDMPastasEFichas dm, String idPai) {
		super(true);
		try {

			// If this call throws, entidade45 and dm stay null, and next() then reports no rows.
			entidade45 = dm.getRegistroX320();
			// Assigned only after getRegistroX320 returns without throwing, so dm is null whenever
			// that call failed.
			this.dm = dm;

		} catch (IndexOutOfBoundsException ignorada) {

		} catch (Exception e) {

			// Any failure other than IndexOutOfBoundsException goes to the shared exception
			// handler, which is reached through a singleton; construction still completes and
			// leaves the fields null. An IndexOutOfBoundsException is dropped without reaching the
			// handler.
			TratadorExcecao.getSingleton().tratarExcecao(e);

		}

	}

	/**
	 * No-op: paging requests do not change which rows next() and getFieldValue return.
	 */
	public void habilitarPaginacao(boolean habilitar) {

	}

	@Override
	public boolean next() throws JRException {
		// Increments before testing, so with a two-row list the calls return true (index 0), true
		// (index 1), then false (index 2). index keeps growing on later calls.
		index++;
		if (entidade45 == null) {
			return false;
		}
		return index < entidade45.getListaPojos().size();
	}

	public void moveFirst() throws JRException {

	}

	/**
	 * No-op: the requested page number is not stored or read anywhere here.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	@Override
	public Object getFieldValue(JRField campoRelatorio) throws JRException {
		// Any field name that matches none of the branches leaves this at null, and null is what
		// the report receives.
		Object valorCampo = null;
		String nomeCampo = campoRelatorio.getName();

		// Each literal is compared with equals, literal first, so a null field name matches no
		// branch and gives null instead of throwing.
		if ("titulo".equals(nomeCampo)) {

			// Title fields come from the record itself, not from a row, so their values do not
			// depend on index.
			valorCampo = entidade45.getTituloRelatorio();

		} else if ("tituloColuna1".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna1();

		} else if ("tituloColuna2".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna2();

		} else if ("tituloColuna3".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna3();

		} else if ("tituloColuna4".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna4();
			
		} else if ("tituloColuna5".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna5();

		} else if ("tituloColuna6".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna6();

		} else if ("tituloColuna7".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna7();

		} else if ("tituloColuna8".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna8();

		} else if ("tituloColuna9".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna9();

		} else if ("tituloColuna10".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna10();

		} else if ("tituloColuna11".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna11();

		} else if ("tituloColuna12".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna12();

		} else if ("tituloColuna13".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna13();

		} else if ("tituloColuna14".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna14();

		} else if ("tituloColuna15".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna15();

		} else if ("tituloColuna16".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna16();

		} else if ("tituloColuna17".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna17();

		} else if ("tituloColuna18".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna18();

		} else if ("tituloColuna19".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna19();

		} else if ("tituloColuna20".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna20();
			
		} else if ("tituloColuna21".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna21();

		} else if ("tituloColuna22".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna22();

		} else if ("tituloColuna23".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna23();

		} else if ("tituloColuna24".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna24();

		} else if ("tituloColuna25".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna25();

		} else if ("tituloColuna26".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna26();

		} else if ("tituloColuna27".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna27();

		} else if ("tituloColuna28".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna28();

		} else if ("tituloColuna29".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna29();

		} else if ("tituloColuna30".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna30();

		} else if ("tituloColuna31".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna31();

		} else if ("tituloColuna32".equals(nomeCampo)) {

			valorCampo = entidade45.getTituloColuna32();

		} else if ("conteudoColuna1".equals(nomeCampo)) {

			// Row cells read the element at index, which must be in range. Called before the first
			// next() (index -1) or after next() returned false, get throws
			// IndexOutOfBoundsException.
			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna1();

		} else if ("conteudoColuna2".equals(nomeCampo)) {
			
			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna2();
			
		} else if ("conteudoColuna3".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna3();

		} else if ("conteudoColuna4".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna4();

		} else if ("conteudoColuna5".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna5();

		} else if ("conteudoColuna6".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna6();

		} else if ("conteudoColuna7".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna7();

		} else if ("conteudoColuna8".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna8();

		} else if ("conteudoColuna9".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna9();

		} else if ("conteudoColuna10".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna10();

		} else if ("conteudoColuna11".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna11();

		} else if ("conteudoColuna12".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna12();

		} else if ("conteudoColuna13".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna13();

		} else if ("conteudoColuna14".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna14();

		} else if ("conteudoColuna15".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna15();

		} else if ("conteudoColuna16".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna16();

		} else if ("conteudoColuna17".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna17();

		} else if ("conteudoColuna18".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna18();

		} else if ("conteudoColuna19".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna19();

		} else if ("conteudoColuna20".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna20();
			
		} else if ("conteudoColuna21".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna21();

		} else if ("conteudoColuna22".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna22();

		} else if ("conteudoColuna23".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna23();

		} else if ("conteudoColuna24".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna24();

		} else if ("conteudoColuna25".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna25();

		} else if ("conteudoColuna26".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna26();

		} else if ("conteudoColuna27".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna27();

		} else if ("conteudoColuna28".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna28();

		} else if ("conteudoColuna29".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna29();

		} else if ("conteudoColuna30".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna30();

		} else if ("conteudoColuna31".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna31();

		} else if ("conteudoColuna32".equals(nomeCampo)) {

			valorCampo = entidade45.getListaPojos().get(index).getConteudoColuna32();

		} else if ("DS_subSub10Colunas".equals(nomeCampo)) {

			try {
				// Builds a fresh DataSource10Colunas on every request, from the X330 records tied
				// to the current row's getIdPai(); the data module is queried again each time.
				valorCampo = new DataSource10Colunas(dm
						.getRegistroX330(entidade45.getListaPojos().get(index).getIdPai()));
			} catch (Exception e) {
				// On failure the handler is notified and the field value stays null for this row.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if ("subSub10Colunas".equals(nomeCampo)) {

			// Comes from a getter inherited from ProvedorReportsPastasEFichas and does not read
			// index.
			valorCampo = this.getSub10CDV2ou3Deslocamentos();

		}
		
		return valorCampo;
	}

}
