/*
 * Supplies JasperReports with the rows of the S030 entity and, per row, a nested
 * DataSource10Colunas holding the S700 records whose parent id is that row's idPai. Construction
 * decides between the real S030 entity and an empty one by probing the S700 children of row 0; dm
 * is kept only in the first case. next() moves a shared index that getFieldValue uses for content
 * columns and for the sub-report lookup.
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

public class DataSourceS030_S700 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Starts at -1 because next() increments before it compares.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Needed only to fetch S700 children for the sub-report field. It is left null whenever the
	 * source ends up empty.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceS030_S700( IDMPastasEFichas dm, String idPai ) {
		
		super(true);
		
		try {
			
			// An empty S030 list makes get(0) below throw IndexOutOfBoundsException. That
			// exception is swallowed, and the empty S030 entity stays in place, so next() yields
			// no rows.
			this.entidade10 = dm.getRegistroS030();
			
			// Sem registros S700 para o primeiro S030: a fonte fica vazia
			if ( dm.getRegistroS700( ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index + 1 )).getIdPai() ).getListaPojos().isEmpty() ) {
			
				// Replacing the entity with an empty one makes next() return false on its first
				// call.
				this.entidade10 = new Entidade10Colunas();
			
			} else {
				
				this.dm = dm;
			
			}
				
		} catch ( IndexOutOfBoundsException e ) {
		} catch ( Exception e ) {
		
			// Other exceptions are passed to the handler. The fields keep whatever values they had
			// when the exception was thrown.
			TratadorExcecao.getSingleton().tratarExcecao( e );
			
		}
		
	}
	
	/**
	 * Example: with 2 rows the calls return true, true, then false as index goes 0, 1, 2.
	 */
	@Override
	public boolean next() throws JRException {
		
		index++;
		
		return index < this.entidade10.getListaPojos().size();
		
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();

		// Titles ignore index and come straight from the entity.
		if ("titulo".equals(fieldName)) {

			value = this.entidade10.getTituloRelatorio();

		} else if ("tituloColuna1".equals(fieldName)) {
		
			value = this.entidade10.getTituloColuna1();
			
		} else if ("tituloColuna2".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna2();

		} else if ("tituloColuna3".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna3();
			
		} else if ("tituloColuna4".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna4();
			
		} else if ("tituloColuna5".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna5();
			
		} else if ("tituloColuna6".equals(fieldName)) {
		
			value = this.entidade10.getTituloColuna6();
			
		} else if ("tituloColuna7".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna7();
			
		} else if ("tituloColuna8".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna8();
			
		} else if ("tituloColuna9".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna9();
			
		} else if ("tituloColuna10".equals(fieldName)) {
			
			value = this.entidade10.getTituloColuna10();
			
		} else if ("conteudoColuna1".equals(fieldName)) {
			
			// Reads from the row selected by the last successful next().
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna1();
			
		} else if ("conteudoColuna2".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna2();
			
		} else if ("conteudoColuna3".equals(fieldName)) {
			
			// Column 3 is rendered as code plus period description, not as the raw value.
			value = obterCampoComDescricao( fieldName, ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna3() );
			
		} else if ("conteudoColuna4".equals(fieldName)) {
			
			value =  ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna4();
			
		} else if ("conteudoColuna5".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna5();
			
		} else if ("conteudoColuna6".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna6();
			
		} else if ("conteudoColuna7".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna7();
			
		} else if ("conteudoColuna8".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna8();
			
		} else if ("conteudoColuna9".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna9();
			
		} else if ("conteudoColuna10".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna10();
			
		} else if ("DS_subSub10Colunas".equals(fieldName)) {

			try {
				
				// A new DataSource10Colunas is built on every request, over the S700 children of
				// the current row.
				value = new DataSource10Colunas( this.dm.getRegistroS700( ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getIdPai() ) );
				
			} catch ( Exception e ) {
				
				// Errors are handed to the handler, and null is returned for this field.
				TratadorExcecao.getSingleton().tratarExcecao( e );

			}
			
		} else if ("subSub10Colunas".equals(fieldName)) {
			
			// Comes from a supertype method and uses no row data.
			value = getSub5ColunasCDVDescricaoTerceiraColuna();

		}
		
		return value;
		
	}
	
	public void habilitarPaginacao(boolean habilitar) {

	}

	public void setPaginaDaProximaRequisicao(long pagina) {

	}

	public void moveFirst() throws JRException {

	}

	
	
	/**
	 * Returns "code - description" for a non-empty code and "" for null or empty. For "X" the
	 * result is "X - " plus EnumDescPeriodo's text for "X".
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		
		String descricao = "";

		if (conteudo != null) {
		
			// Only a non-null code is looked up. An empty code is looked up too, but the return
			// line discards the result.
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		
		}
		
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	
	}
	
}
