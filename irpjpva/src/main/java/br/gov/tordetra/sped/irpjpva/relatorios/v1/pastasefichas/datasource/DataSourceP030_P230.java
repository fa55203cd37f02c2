/*
 * Feeds a JasperReports report with the P030 rows as a 10-column table, and lets each row open a
 * nested DataSource10Colunas over the P230 rows whose parent is that row's idPai. The constructor
 * loads P030 once and decides whether any P230 rows exist; if none do, the rows are dropped and dm
 * stays null. next() moves a cursor that getFieldValue reads, so it must return true before any
 * content or nested field is asked for. Column 3 is shown as its code plus a description from
 * EnumDescPeriodo.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceP030_P230 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	private int index = -1;//começa antes do primeiro da lista
	/**
	 * Holds the report and column titles and the P030 rows walked by index; swapped for a new
	 * Entidade10Colunas when P030 rows exist but none has P230 rows.
	 */
	private Entidade10Colunas entidade10 = null;

	/**
	 * Set only when at least one P030 row has P230 rows; read only by the DS_subSub10Colunas
	 * branch.
	 */
	private IDMPastasEFichas dm = null;

	/**
	 * idPai is not read; the idPai of every P030 row is used to decide whether any P230 rows exist
	 * at all.
	 */
	public DataSourceP030_P230(IDMPastasEFichas dm, String idPai){
		super(true);
		try{

			this.entidade10 = dm.getRegistroP030();
			// Every P030 row is checked; an empty P030 list is kept as is and leaves dm null.
			boolean possuiP230 = false;
			// With three P030 rows where only the second has P230 rows, possuiP230 ends true and
			// all three rows stay in the report, the two without children included.
			for(pojo10Colunas pojo : this.entidade10.getListaPojos())
				if(!dm.getRegistroP230(pojo.getIdPai()).getListaPojos().isEmpty())
					possuiP230 = true;
			if(possuiP230)
				this.dm = dm;
			else if(!this.entidade10.getListaPojos().isEmpty())
				this.entidade10 = new Entidade10Colunas();
		}catch(IndexOutOfBoundsException e){
			//nao faz nada
		}catch(Exception e){
			// Other failures go to the shared handler; an IndexOutOfBoundsException is dropped
			// silently, and either way the object keeps whatever fields were set before the throw.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

	}

	@Override
	public boolean next() throws JRException {
		// Pre-increments from -1, so with two rows the calls return true (index 0), true (index
		// 1), then false (index 2).
		return ++this.index < entidade10.getListaPojos().size();
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;
		String fieldName = field.getName();

		// Title fields read only entidade10, not index, so they do not depend on the cursor.
		if( "titulo".equals(fieldName) ){
			value = this.entidade10.getTituloRelatorio();

		}else if( "tituloColuna1".equals(fieldName) ){
			value = this.entidade10.getTituloColuna1();

		}else if( "tituloColuna2".equals(fieldName) ){
			value = this.entidade10.getTituloColuna2();

		} else if( "tituloColuna3".equals(fieldName) ){
			value = this.entidade10.getTituloColuna3();

		} else if( "tituloColuna4".equals(fieldName) ){
			value = this.entidade10.getTituloColuna4();

		} else if( "tituloColuna5".equals(fieldName) ){
			value = this.entidade10.getTituloColuna5();

		} else if( "tituloColuna6".equals(fieldName) ){
			value = this.entidade10.getTituloColuna6();

		} else if( "tituloColuna7".equals(fieldName) ){
			value = this.entidade10.getTituloColuna7();

		} else if( "tituloColuna8".equals(fieldName) ){
			value = this.entidade10.getTituloColuna8();

		} else if( "tituloColuna9".equals(fieldName) ){
			value = this.entidade10.getTituloColuna9();

		} else if( "tituloColuna10".equals(fieldName) ){
			value = this.entidade10.getTituloColuna10();

		} else if( "conteudoColuna1".equals(fieldName) ){
			// Content fields read the row at index, so they rely on a prior next() that returned
			// true.
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna1();

		} else if( "conteudoColuna2".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna2();

		} else if( "conteudoColuna3".equals(fieldName) ){
			// Only column 3 goes through obterCampoComDescricao; the other columns are returned as
			// stored.
			value = this.obterCampoComDescricao(fieldName, ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna3());

		} else if( "conteudoColuna4".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna4();

		} else if( "conteudoColuna5".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna5();

		} else if( "conteudoColuna6".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna6();

		} else if( "conteudoColuna7".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna7();

		} else if( "conteudoColuna8".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna8();

		} else if( "conteudoColuna9".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna9();

		} else if( "conteudoColuna10".equals(fieldName) ){
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getConteudoColuna10();

		}else if( "DS_subSub10Colunas".equals(fieldName) ){

			try{
				// A new nested data source is built on each request from the current row's idPai;
				// on failure the handler is called and null is returned.
				value = new DataSource10Colunas( this.dm.getRegistroP230(((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getIdPai()) );
				
			}catch(Exception e){
				TratadorExcecao.getSingleton().tratarExcecao( e );
			}

		}else if( "subSub10Colunas".equals(fieldName) ){

			value = this.getSub5ColunasCDVDescricaoTerceiraColuna();

		}

		// Field names not matched above yield null.
		return value;

	}

	public void habilitarPaginacao(boolean habilitar) {	}

	public void setPaginaDaProximaRequisicao(long pagina) {	}

	/**
	 * Has no body, so index is not set back to -1.
	 */
	@Override
	public void moveFirst() throws JRException {	}

	/**
	 * For content "5" the result is "5 - " followed by the description EnumDescPeriodo gives for
	 * "5"; null or empty content gives "", and nomeColuna is not read.
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {

		String descricao = "";

		if( conteudo != null ){
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo( conteudo );
		}

		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";

	}
}
