/*
 * Provides JasperReports with the rows of the N030 record, and for each row it can build a nested
 * data source over that row's N620 records. The N030 entity is loaded once at construction. next()
 * moves a cursor through its row list, and getFieldValue reads titles from the entity and column
 * values from the row at that cursor. Column 3 is shown as code plus period description, and two
 * dedicated fields return the subreport object and the per-row child data source.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datamodule.IDMPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public class DataSourceN030_N620 extends ProvedorReportsPastasEFichas implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	/**
	 * Position in the row list shared by next() and getFieldValue; -1 until the first next().
	 */
	private int index = -1;
	private Entidade10Colunas entidade10 = null;
	/**
	 * Held for the per-row N620 lookups; left null when loading N030 fails.
	 */
	private IDMPastasEFichas dm = null;
	
	public DataSourceN030_N620(IDMPastasEFichas dm, String idPai) {
		
		super(true);
		
		try {
			// When there is no N030 record the lookup throws IndexOutOfBoundsException, which is
			// swallowed so the report simply has no rows.
			entidade10 = dm.getRegistroN030();
			this.dm = dm;
		} catch (IndexOutOfBoundsException e) {
			//Não existe registro N030
		} catch (Exception e) {
			// Other exceptions are reported through the shared handler, leaving both fields null
			// so next() returns false.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	@Override
	public boolean next() throws JRException {
		index++;
		// Increment before the check: with one row the calls return true then false; with a null
		// entity, false immediately.
		return entidade10 != null && index < entidade10.getListaPojos().size();
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		
        String fieldName = field.getName();
        //Campos do header
        if("titulo".equals(fieldName)) { 
            // Header values come from the entity and are independent of the cursor.
            value =  entidade10.getTituloRelatorio();
        } else if("tituloColuna1".equals(fieldName)) { 
            value =  entidade10.getTituloColuna1();
        } else if("tituloColuna2".equals(fieldName)) { 
            value =  entidade10.getTituloColuna2();
        } else if("tituloColuna3".equals(fieldName)) { 
            value =  entidade10.getTituloColuna3();
        } else if("tituloColuna4".equals(fieldName)) { 
            value =  entidade10.getTituloColuna4();
        } else if("tituloColuna5".equals(fieldName)) { 
            value =  entidade10.getTituloColuna5();
        } else if("tituloColuna6".equals(fieldName)) { 
            value =  entidade10.getTituloColuna6();
        } else if("tituloColuna7".equals(fieldName)) { 
            value =  entidade10.getTituloColuna7();
        } else if("tituloColuna8".equals(fieldName)) { 
            value =  entidade10.getTituloColuna8();
        } else if("tituloColuna9".equals(fieldName)) { 
            value =  entidade10.getTituloColuna9();
        } else if("tituloColuna10".equals(fieldName)) { 
            value =  entidade10.getTituloColuna10();
        } else if("conteudoColuna1".equals(fieldName)) { 
            // Column values read the row at the cursor and assume the last next() returned true.
            value =  entidade10.getListaPojos().get(index).getConteudoColuna1();
        } else if("conteudoColuna2".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna2();
        } else if("conteudoColuna3".equals(fieldName)) { 
        	// Column 3 is the one column passed through obterCampoComDescricao to add its
        	// description.
        	value =  obterCampoComDescricao(fieldName, entidade10.getListaPojos().get(index).getConteudoColuna3());
	} else if("conteudoColuna4".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna4();
        } else if("conteudoColuna5".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna5();
        } else if("conteudoColuna6".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna6();
        } else if("conteudoColuna7".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna7();
        } else if("conteudoColuna8".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna8();
        } else if("conteudoColuna9".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna9();
        } else if("conteudoColuna10".equals(fieldName)) { 
            value =  entidade10.getListaPojos().get(index).getConteudoColuna10();
        } else if("DS_subSub10Colunas".equals(fieldName)) {
        	try {
        		// Each read creates a new data source over the N620 records keyed by the current
        		// row's parent id; a failure is handed to the handler and the field resolves to
        		// null.
        		value = new DataSource10Colunas(dm.getRegistroN620(entidade10.getListaPojos().get(index).getIdPai()));
        	} catch (Exception e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        } else if("subSub10Colunas".equals(fieldName)) {
        	// Supplies the base class's subreport object, which does not vary with the current
        	// row.
        	value = this.getSub5ColunasCDVDescricaoTerceiraColuna();
        }
        
        // Returns null for any field name not listed above.
        return value;
	}
	
	public void habilitarPaginacao(boolean habilitar) {
		
	}
	
	public void setPaginaDaProximaRequisicao(long pagina) {
		
	}

	@Override
	public void moveFirst() throws JRException {
	
		
	}
	
	@Override
	public String obterCampoComDescricao (String nomeColuna, String conteudo) {
		
		String descricao = "";
	
		if (conteudo != null) {
			// Evaluated for every non-null code, even an empty one, whose description is then
			// unused.
			descricao = EnumDescPeriodo.getDescricaoPeloCodigo(conteudo);
		}

		// Empty or null content yields ""; a code c otherwise yields "c - " followed by its
		// description.
		return conteudo!= null && !conteudo.isEmpty()?  conteudo + " - " + descricao:"";
		
	}
}
