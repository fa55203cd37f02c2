/*
 * Exposes the rows of the T030 entity to JasperReports and, for each row, a nested
 * DataSource10Colunas over the T120 records whose parent id is that row's idPai. The constructor
 * keeps both the entity and dm whenever loading succeeds, without checking for children. The
 * engine drives next(), which advances index, and getFieldValue(), which reads titles from the
 * entity and contents from the current row.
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

public class DataSourceT030_T120 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Begins at -1 so the first next() selects row 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Used only for the per-row T120 lookup in getFieldValue.
	 */
	private IDMPastasEFichas dm = null;

	public DataSourceT030_T120( IDMPastasEFichas dm, String idPai ) {
		
		super (true);
		
		try {
			
			// If this call throws, neither field is set and both stay null.
			this.entidade10 = dm.getRegistroT030();
			// dm is kept even when T030 has no rows. In that case next() returns false before any
			// sub-report is built.
			this.dm = dm;
				
		} catch ( IndexOutOfBoundsException e ) {
		} catch ( Exception e ) {
		
			// Failures are passed to the shared handler, and the constructor still completes.
			TratadorExcecao.getSingleton().tratarExcecao( e );
			
		}
		
	}
	
	@Override
	public boolean next() throws JRException {
		
		index++;
		
		// The null check covers a failed load. next() then returns false, so getFieldValue is not
		// reached for rows.
		return this.entidade10 != null && index < this.entidade10.getListaPojos().size();
		
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();

		if ("titulo".equals(fieldName)) {

			// Titles are read from the entity regardless of index.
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
			
			// Content columns use the row at index, which is set by the last next() that returned
			// true.
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna1();
			
		} else if ("conteudoColuna2".equals(fieldName)) {
			
			value = ((pojo10Colunas) this.entidade10.getListaPojos().get( index )).getConteudoColuna2();
			
		} else if ("conteudoColuna3".equals(fieldName)) {
			
			// Column 3 goes through the period description formatting.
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
				
				// Each request creates a new sub data source over the T120 children of the current
				// row's idPai.
				value = new DataSource10Colunas( this.dm.getRegistroT120( ((pojo10Colunas) this.entidade10.getListaPojos().get( this.index )).getIdPai() ) );
				
			} catch ( Exception e ) {
				
				// A failure is handed to the handler, and the field evaluates to null.
				TratadorExcecao.getSingleton().tratarExcecao( e );

			}
			
		} else if ("subSub10Colunas".equals(fieldName)) {
			
			// Supplied by a supertype method, independent of the current row.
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
	 * Example: "X" gives "X - " plus EnumDescPeriodo's description for "X"; null or "" gives "".
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		
		String descricao = "";

		if (conteudo != null) {
		
			// Reached only for non-null input.
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		
		}
		
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "";
	
	}
	
}
