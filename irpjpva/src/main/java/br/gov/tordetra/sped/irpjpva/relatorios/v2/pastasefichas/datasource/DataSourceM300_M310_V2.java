/*
 * Extends the M300/M310 data source so that the M300 rows of one parent id come with a description
 * for column 5, from the IND_RELACAO metadata of the descriptor. Its own private index, entidade10
 * and dm drive next and getFieldValue, separately from any state in DataSourceM300_M310. Per row
 * it builds one nested DataSourceM310_M312 from the data module and the row's getIdPai, paired
 * with the inherited getSub10Colunas1SubReport value.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM300_M310;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceM310_M312;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSourceM300_M310_V2 extends DataSourceM300_M310 implements IDatasourceCampoDescritivo {
	
	private DescritorEscrituracao descritor;
	/**
	 * Private cursor shared by next and getFieldValue; -1 means no row selected yet.
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	private IDMPastasEFichas_V2 dm = null;

	public DataSourceM300_M310_V2(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor) {
		// The superclass constructor runs first with the same dm and id, before this class loads
		// M300 into its own fields.
		super(dm, idPai);
		try {
			// dm and descritor are assigned before the load, so they stay set even if
			// getRegistroM300 throws and only entidade10 is left null. An
			// IndexOutOfBoundsException is dropped silently; other exceptions go to
			// TratadorExcecao.
			this.dm = dm;
			this.descritor = descritor;
			entidade10 = dm.getRegistroM300(idPai);
		}
		catch (IndexOutOfBoundsException e) {			
		}		
		catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}


	@Override
	public boolean next() throws JRException {
		// Pre-increments and then checks. An empty or missing list yields no rows at all.
		index++;
        return entidade10 != null && index < entidade10.getListaPojos().size();
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		
		// Unknown names return null, as does DS_subSub10Colunas when the nested source cannot be
		// built.
		Object value = null;
        String fieldName = field.getName();
        
        // Titles come from the entity and repeat on every row. conteudoColunaN read the pojo at
        // index and are valid only after next() returned true. conteudoColuna5 alone is translated
        // through obterCampoComDescricao.
        if ("titulo".equals(fieldName))
            value = entidade10.getTituloRelatorio();
        
        else if ("tituloColuna1".equals(fieldName))
            value = entidade10.getTituloColuna1();
        
        else if ("tituloColuna2".equals(fieldName))
            value = entidade10.getTituloColuna2();
        
        else if ("tituloColuna3".equals(fieldName))
            value = entidade10.getTituloColuna3();
        
        else if ("tituloColuna4".equals(fieldName))
            value = entidade10.getTituloColuna4();
        
        else if ("tituloColuna5".equals(fieldName))
            value = entidade10.getTituloColuna5();
        
        else if ("tituloColuna6".equals(fieldName))
            value = entidade10.getTituloColuna6();
        
        else if ("tituloColuna7".equals(fieldName))
            value = entidade10.getTituloColuna7();
        
        else if ("tituloColuna8".equals(fieldName))
            value = entidade10.getTituloColuna8();
        
        else if ("tituloColuna9".equals(fieldName))
            value = entidade10.getTituloColuna9();
        
        else if ("tituloColuna10".equals(fieldName))
            value = entidade10.getTituloColuna10();
        
        else if ("conteudoColuna1".equals(fieldName))
            value = entidade10.getListaPojos().get(index).getConteudoColuna1();
        
        else if ("conteudoColuna2".equals(fieldName))
            value = entidade10.getListaPojos().get(index).getConteudoColuna2();
        
        else if ("conteudoColuna3".equals(fieldName))
            value = entidade10.getListaPojos().get(index).getConteudoColuna3();
        
        else if ("conteudoColuna4".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna4();
        
        else if ("conteudoColuna5".equals(fieldName))
        	value = obterCampoComDescricao(fieldName, entidade10.getListaPojos().get(index).getConteudoColuna5());
        
        else if ("conteudoColuna6".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna6();
        
        else if ("conteudoColuna7".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna7();
        
        else if ("conteudoColuna8".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna8();
        
        else if ("conteudoColuna9".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna9();
        
        else if ("conteudoColuna10".equals(fieldName))
        	value = entidade10.getListaPojos().get(index).getConteudoColuna10();
        
        else if ("DS_subSub10Colunas".equals(fieldName)){
        	
        	try {				
				// Unlike the M305 variant, this passes the data module itself, and
				// DataSourceM310_M312 loads by the current row's parent id. A failure is reported
				// and yields null for this row.
				value = new DataSourceM310_M312(dm, entidade10.getListaPojos().get(index).getIdPai());
			} 
			catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }
        
        else if ("subSub10Colunas".equals(fieldName)){
        	// From the inherited getSub10Colunas1SubReport, paired with the DS_subSub10Colunas
        	// source.
        	value = getSub10Colunas1SubReport();
        }
		return value;
	}	
	
	
	/**
	 * Empty override: the list loaded in the constructor is always iterated in full, whatever is
	 * passed here or to setPaginaDaProximaRequisicao.
	 */
	@Override
	public void habilitarPaginacao(boolean habilitar) {
		
	}	
	@Override
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}
	/**
	 * index is not reset, so after a rewind next() continues from where it stopped.
	 */
	@Override
	public void moveFirst() throws JRException {
	}


	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo)  {
		
		// Reached only for conteudoColuna5, which means next() succeeded and the load did not
		// throw.
		MetadadosRegistro metadadosRegM300 = this.descritor.getMetadadosRegistro("M300");
		MetadadosValorValido metadadosValorValido = null;
		
		if (nomeColuna.equals("conteudoColuna5")) {
			metadadosValorValido = metadadosRegM300.getMetadadosCampo("IND_RELACAO").getMetadadosValorValido();
		}
		
		// getValorDescricao maps each valid IND_RELACAO code to its description; a code missing
		// from it yields null.
		Map<String, String> valoresValidos = metadadosValorValido.getValorDescricao();
		String descricao = valoresValidos.get(conteudo);
		
		// Null or empty content returns ""; e.g. "" gives "", while a mapped code gives its
		// description.
		return ((conteudo != null) && (!conteudo.isEmpty())) ? descricao : "";
	}
	
}
