/*
 * Feeds a JasperReports report with X300 rows from the data module, one row per next() call, and
 * maps each field name to a title, a cell value or a subreport piece. The constructor loads the
 * entity once and keeps the data module as V7 so each row can later load its X310 and X305 detail
 * rows by that row's idPai. next() moves a shared index that getFieldValue reads, so the engine
 * must call next() and get true before it asks for row fields. Titles come from the entity itself,
 * while the two DS_ fields build a fresh DataSource10Colunas on every call, each paired with the
 * shared 10-column subreport.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.ProvedorReportsPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo45Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datamodule.IDMPastasEFichas_V7;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * Data source for X300 rows with up to 32 columns. Each row can open its own X310 and X305 detail
 * sources.
 */
public class DataSourceX300_V7 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource {

	/**
	 * Position of the current row in entidade45's list. It starts before the first row and only
	 * grows, because nothing in this class resets it.
	 */
	private int index = -1;
	/**
	 * Holds the titles and the row list. It stays null when loading fails, which makes next()
	 * return false on its first call.
	 */
	private Entidade45Colunas entidade45 = null;
	/**
	 * Used only by the per-row detail loads in getFieldValue. It is null if the load or the V7
	 * cast failed.
	 */
	private IDMPastasEFichas_V7 dm = null;

	/**
	 * idPai is not read here: the X300 rows come from getRegistroX300, which takes no parent key.
	 */
	public DataSourceX300_V7(IDMPastasEFichas dm, String idPai) {
		super(true);
		try {
			// The cast comes after the load. A data module that is not V7 throws
			// ClassCastException, which goes to the generic handler and leaves dm null while
			// entidade45 is already set.
			this.entidade45 = dm.getRegistroX300();
			this.dm = (IDMPastasEFichas_V7)dm;
		} catch (IndexOutOfBoundsException excecao) {
			//Nao retornou registro
		} catch (Exception excecaoInesperada) {
			// Unexpected exceptions are reported and not rethrown here, so the object is still
			// built, and if entidade45 stayed null the report sees no rows.
			TratadorExcecao.getSingleton().tratarExcecao(excecaoInesperada);
		}
	}

	/**
	 * Rows are read forward only. Once next() has returned false, later calls keep moving the
	 * index and keep returning false.
	 */
	public boolean next() throws JRException {
		// The index starts at -1, so the first call moves to row 0. With two rows, the calls
		// return true, true, then false.
		index++;
		// The null check comes first, so a failed load gives false instead of a
		// NullPointerException. The list size is read again on every call.
		return this.entidade45 != null && index < this.entidade45.getListaPojos().size();
	}

	/**
	 * The engine calls this for each field of the current row. The name is matched against fixed
	 * strings in order and the first match wins, so each name reaches exactly one getter.
	 */
	public Object getFieldValue(JRField jrField) throws JRException {
		// Stays null for names that match nothing and for detail sources whose load fails.
		Object value = null;
		// Matching uses equals, so it is case-sensitive. A report field with different letter case
		// falls through to null.
		String fieldName = jrField.getName();
		// Titles are the same for every row. Content and sub-data-source fields read the row at
		// index, so they are valid only after next() has returned true.
		if ("titulo".equals(fieldName)){
			// No null check on entidade45 here. This relies on the engine reading fields only
			// after next() returned true, which can only happen when the entity loaded.
			value = this.entidade45.getTituloRelatorio();
		}
		else if ("tituloColuna1".equals(fieldName)){
			value = this.entidade45.getTituloColuna1();
		}
		else if ("tituloColuna2".equals(fieldName)){
			value = this.entidade45.getTituloColuna2();
		}
		else if ("tituloColuna3".equals(fieldName)){
			value = this.entidade45.getTituloColuna3();
		}
		else if ("tituloColuna4".equals(fieldName)){
			value = this.entidade45.getTituloColuna4();
		}
		else if ("tituloColuna5".equals(fieldName)){
			value = this.entidade45.getTituloColuna5();
		}
		else if ("tituloColuna6".equals(fieldName)){
			value = this.entidade45.getTituloColuna6();
		}
		else if ("tituloColuna7".equals(fieldName)){
			value = this.entidade45.getTituloColuna7();
		}
		else if ("tituloColuna8".equals(fieldName)){
			value = this.entidade45.getTituloColuna8();
		}
		else if ("tituloColuna9".equals(fieldName)){
			value = this.entidade45.getTituloColuna9();
		}
		else if ("tituloColuna10".equals(fieldName)){
			value = this.entidade45.getTituloColuna10();
		}
		else if ("tituloColuna11".equals(fieldName)){
			value = this.entidade45.getTituloColuna11();
		}
		else if ("tituloColuna12".equals(fieldName)){
			value = this.entidade45.getTituloColuna12();
		}
		else if ("tituloColuna13".equals(fieldName)){
			value = this.entidade45.getTituloColuna13();
		}
		else if ("tituloColuna14".equals(fieldName)){
			value = this.entidade45.getTituloColuna14();
		}
		else if ("tituloColuna15".equals(fieldName)){
			value = this.entidade45.getTituloColuna15();
		}
		else if ("tituloColuna16".equals(fieldName)){
			value = this.entidade45.getTituloColuna16();
		}
		else if ("tituloColuna17".equals(fieldName)){
			value = this.entidade45.getTituloColuna17();
		}
		else if ("tituloColuna18".equals(fieldName)){
			value = this.entidade45.getTituloColuna18();
		}
		else if ("tituloColuna19".equals(fieldName)){
			value = this.entidade45.getTituloColuna19();
		}
		else if ("tituloColuna20".equals(fieldName)){
			value = this.entidade45.getTituloColuna20();
		}
		else if ("tituloColuna21".equals(fieldName)){
			value = this.entidade45.getTituloColuna21();
		}
		else if ("tituloColuna22".equals(fieldName)){
			value = this.entidade45.getTituloColuna22();
		}
		else if ("tituloColuna23".equals(fieldName)){
			value = this.entidade45.getTituloColuna23();
		}
		else if ("tituloColuna24".equals(fieldName)){
			value = this.entidade45.getTituloColuna24();
		}
		else if ("tituloColuna25".equals(fieldName)){
			value = this.entidade45.getTituloColuna25();
		}
		else if ("tituloColuna26".equals(fieldName)){
			value = this.entidade45.getTituloColuna26();
		}
		else if ("tituloColuna27".equals(fieldName)){
			value = this.entidade45.getTituloColuna27();
		}
		else if ("tituloColuna28".equals(fieldName)){
			value = this.entidade45.getTituloColuna28();
		}
		else if ("tituloColuna29".equals(fieldName)){
			value = this.entidade45.getTituloColuna29();
		}
		else if ("tituloColuna30".equals(fieldName)){
			value = this.entidade45.getTituloColuna30();
		}
		else if ("tituloColuna31".equals(fieldName)){
			value = this.entidade45.getTituloColuna31();
		}
		else if ("tituloColuna32".equals(fieldName)){
			// Titles stop at column 32, so a tituloColuna33 field falls through to null.
			value = this.entidade45.getTituloColuna32();
		}
		else if ("conteudoColuna1".equals(fieldName)){
			// The cast expects every list element to be a pojo45Colunas. With the index at -1 or
			// past the end, get throws IndexOutOfBoundsException, and these branches do not catch
			// it, so it leaves getFieldValue.
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna1();
		}
		else if ("conteudoColuna2".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna2();
		}
		else if ("conteudoColuna3".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna3();
		}
		else if ("conteudoColuna4".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna4();
		}
		else if ("conteudoColuna5".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna5();
		}
		else if ("conteudoColuna6".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna6();
		}
		else if ("conteudoColuna7".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna7();
		}
		else if ("conteudoColuna8".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna8();
		}
		else if ("conteudoColuna9".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna9();
		}
		else if ("conteudoColuna10".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna10();
		}
		else if ("conteudoColuna11".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna11();
		}
		else if ("conteudoColuna12".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna12();
		}
		else if ("conteudoColuna13".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna13();
		}
		else if ("conteudoColuna14".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna14();
		}
		else if ("conteudoColuna15".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna15();
		}
		else if ("conteudoColuna16".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna16();
		}
		else if ("conteudoColuna17".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna17();
		}
		else if ("conteudoColuna18".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna18();
		}
		else if ("conteudoColuna19".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna19();
		}
		else if ("conteudoColuna20".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna20();
		}
		else if ("conteudoColuna21".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna21();
		}
		else if ("conteudoColuna22".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna22();
		}
		else if ("conteudoColuna23".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna23();
		}
		else if ("conteudoColuna24".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna24();
		}
		else if ("conteudoColuna25".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna25();
		}
		else if ("conteudoColuna26".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna26();
		}
		else if ("conteudoColuna27".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna27();
		}
		else if ("conteudoColuna28".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna28();
		}
		else if ("conteudoColuna29".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna29();
		}
		else if ("conteudoColuna30".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna30();
		}
		else if ("conteudoColuna31".equals(fieldName)){
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna31();
		}
		else if ("conteudoColuna32".equals(fieldName)){
			// Content columns also stop at 32, the same as the titles.
			value = ((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getConteudoColuna32();
		}
		else if ("DS_subSub10Colunas".equals(fieldName)) {
			try {
				// Each call loads the X310 rows for the current row's idPai and wraps them in a
				// new DataSource10Colunas. For example, the subreport on row 2 gets only row 2's
				// detail rows, and asking for this field twice on one row builds two separate
				// sources.
				value = new DataSource10Colunas(dm.getRegistroX310(((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				// A failure in the load or in building the source is reported here and not
				// rethrown. value stays null, so that row's subreport gets no data source.
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else if ("subSub10Colunas".equals(fieldName)) {
			// Both detail sources use the same 10-column subreport layout.
			value = getSubReport10Colunas();
		}
		else if ("DS_subSub10ColunasX305X325".equals(fieldName)) {
			try {
				// This is the same as the X310 branch, but it loads X305 rows for the current
				// parent.
				value = new DataSource10Colunas(dm.getRegistroX305(((pojo45Colunas)this.entidade45.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
		else if ("subSub10ColunasX305X325".equals(fieldName)) {
			// This is the same layout as subSub10Colunas. The two pairs differ only in the data
			// source each one feeds it.
			value = getSubReport10Colunas();
		}
		// Unknown field names return null.
		return value;
	}

	/**
	 * The flag is ignored: next() serves every row in the list no matter what is passed.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	/**
	 * The requested page is ignored as well. Rows are still served one by one from the current
	 * index to the end of the list.
	 */
	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	/**
	 * This does nothing. The index is not reset, so the source cannot be rewound.
	 */
	public void moveFirst() throws JRException {
	}

}
