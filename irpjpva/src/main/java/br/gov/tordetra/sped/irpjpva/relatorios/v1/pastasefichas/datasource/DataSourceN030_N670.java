/*
 * Feeds the rows of the N030 entity, taken from dm.getRegistroN030(), to JasperReports, each
 * pojo10Colunas in getListaPojos() being one row. The index field links next(), which moves it on,
 * to getFieldValue(), which reads the row at that position, so reading fields before a successful
 * next() is not supported. Header text comes from the entity, cell values come from the current
 * row, and column 3 is joined with its EnumDescPeriodo description. For the DS_subSub10Colunas
 * field the report receives a nested DataSource10Colunas filled from dm.getRegistroN670 with the
 * current row's getIdPai().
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

public class DataSourceN030_N670 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {
	
	/**
	 * Initialised to -1 so that the first call to next() selects row 0.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Held for the per-row N670 lookups in getFieldValue; it is left null if getRegistroN030
	 * throws.
	 */
	private IDMPastasEFichas dm = null;
	
	public DataSourceN030_N670(IDMPastasEFichas dm, String idPai) {
		super(true);
		
		try {
			// If this call throws, entidade10 and dm both stay null, and next() then reports no
			// rows.
			entidade10 = dm.getRegistroN030();
			this.dm = dm;
		} catch (IndexOutOfBoundsException ignore) {
			
		} catch (Exception e) {
			// Remaining exceptions are reported through TratadorExcecao and not rethrown, leaving
			// a data source with no rows.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		index++;
		// For a list of two rows, the first three calls return true, true, false as index goes 0,
		// 1, 2; a null entity always gives false.
		return (entidade10 != null && index < entidade10.getListaPojos().size());
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		// An unknown field name produces null.
		Object value = null;
		String fieldName = field.getName();
		
		if("titulo".equals(fieldName)){
			// Titles are read from entidade10 and not from the row at index, so they repeat
			// unchanged on every row.
			value = entidade10.getTituloRelatorio();
		} else if("tituloColuna1".equals(fieldName)){
			value = entidade10.getTituloColuna1();
		} else if("tituloColuna2".equals(fieldName)){
			value = entidade10.getTituloColuna2();
		} else if("tituloColuna3".equals(fieldName)){
			value = entidade10.getTituloColuna3();
		} else if("tituloColuna4".equals(fieldName)){
			value = entidade10.getTituloColuna4();
		} else if("tituloColuna5".equals(fieldName)){
			value = entidade10.getTituloColuna5();
		} else if("tituloColuna6".equals(fieldName)){
			value = entidade10.getTituloColuna6();
		}else if("tituloColuna7".equals(fieldName)){
			value = entidade10.getTituloColuna7();
		}else if("tituloColuna8".equals(fieldName)){
			value = entidade10.getTituloColuna8();
		} else if("tituloColuna9".equals(fieldName)){
			value = entidade10.getTituloColuna9();
		} else if("tituloColuna10".equals(fieldName)){
			value = entidade10.getTituloColuna10();
		} else if("conteudoColuna1".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna1();
		} else if("conteudoColuna2".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna2();
		} else if("conteudoColuna3".equals(fieldName)){
			// Only column 3 becomes "code - description"; columns 1, 2 and 4 to 10 are returned as
			// stored.
			value = obterCampoComDescricao(fieldName, ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna3());
		} else if("conteudoColuna4".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna4();
		} else if("conteudoColuna5".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna5();
		} else if("conteudoColuna6".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna6();
		} else if("conteudoColuna7".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna7();
		} else if("conteudoColuna8".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna8();
		} else if("conteudoColuna9".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna9();
		} else if("conteudoColuna10".equals(fieldName)){
			value = ((pojo10Colunas)entidade10.getListaPojos().get(index)).getConteudoColuna10();
		} else if("DS_subSub10Colunas".equals(fieldName)){
			try {
				// Every read builds a new DataSource10Colunas from the current row's getIdPai();
				// an exception during the lookup is handed to the handler and the field stays
				// null.
				value = new DataSource10Colunas(dm.getRegistroN670(((pojo10Colunas)entidade10.getListaPojos().get(index)).getIdPai()));
			} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else if("subSub10Colunas".equals(fieldName)){
			value = getSub5ColunasCDVDescricaoTerceiraColuna();
		}
		
		return value;
	}
	
	/**
	 * Both paging methods do nothing, since their bodies are empty.
	 */
	public void habilitarPaginacao(boolean habilitar) {
	}

	public void setPaginaDaProximaRequisicao(long pagina) {
	}

	public void moveFirst() throws JRException {
	}

	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {
		String descricao = "";
		if(conteudo != null){
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}
		// Given conteudo c, the result is c, then " - ", then the EnumDescPeriodo description for
		// c; a null or empty conteudo returns "", and nomeColuna is not consulted.
		return (conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : "");
	}
}
