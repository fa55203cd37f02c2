/*
 * Supplies a JasperReports report with the rows of register X340 and, for each row, builds data
 * sources for its related registers X350 through X356. The data module passed in provides the X340
 * entity once, at construction. It provides each related entity on demand, fetched with the
 * current row's getIdPai value. next moves a cursor that getFieldValue reads, so every field
 * refers to the row reached by the last next call. Column 7 is shown as its code followed by the
 * description the descriptor declares for field MOT_NAO_CONSOL.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource15Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSource5Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.datasource.DataSourceX340_X350;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo10Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.IDMPastasEFichas_V2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/**
 * datasource do relatorio de Entidades com subTabelas
 */

public class DataSourceX340_X350_V2 extends DataSourceX340_X350  implements JRRewindableDataSource, IDatasourceCampoDescritivo {

	
	
    /**
     * Source of register metadata; obterCampoComDescricao reads the X340 valid-value table from
     * it.
     */
    private DescritorEscrituracao descritor;
	
    /**
     * Row cursor shared by next and getFieldValue; it starts at -1 so the first next call moves it
     * to row 0.
     */
    private int index = -1;
    /**
     * Holds the report titles and the row list; stays null if loading it in the constructor
     * throws, which makes next return false on its first call.
     */
    private Entidade10Colunas entidade10 = null;
    /**
     * Data module kept so getFieldValue can ask it for each row's related entities.
     */
    private IDMPastasEFichas_V2 dm = null;
    
    /**
     * Loads the X340 entity eagerly and keeps the module and descriptor for later calls. An
     * IndexOutOfBoundsException is printed to standard output and any other exception goes to the
     * shared TratadorExcecao. In either case construction still completes, leaving entidade10
     * null, and dm too when the load itself failed.
     */
    public DataSourceX340_X350_V2(IDMPastasEFichas_V2 dm, String idPai, DescritorEscrituracao descritor){
    	
    	super(true);
    	try {
            this.descritor = descritor;
            entidade10 =  dm.getRegistroX340();                        
            this.dm = dm;
        }catch (IndexOutOfBoundsException e) {
            System.out.println("ERRO: "+e);
        }catch (Exception e) {
        	TratadorExcecao.getSingleton().tratarExcecao(e);
		}
    }
        

    /**
     * Advances the cursor and reports whether it landed on an existing row. With three rows the
     * calls return true at indexes 0, 1 and 2 and false when the index reaches 3.
     */
    public boolean next() throws net.sf.jasperreports.engine.JRException {

        index++;
        return (entidade10 != null && index < entidade10.getListaPojos().size());
    }

    /**
     * Resolves one report field. Title fields come from the entity, and content fields come from
     * the row at index. Each DS_ field builds a new data source for one related register of that
     * row, while its partner without the prefix returns the subreport layout the parent class
     * provides. Names not listed here yield null.
     */
    public Object getFieldValue(net.sf.jasperreports.engine.JRField field) throws net.sf.jasperreports.engine.JRException {

        Object value = null;
        String fieldName = field.getName();

        if ("titulo".equals(fieldName)) {
            value = entidade10.getTituloRelatorio();
        }else if ("tituloColuna1".equals(fieldName)) {
            value = entidade10.getTituloColuna1();
        }else if ("tituloColuna2".equals(fieldName)) {
            value = entidade10.getTituloColuna2();
        }else if ("tituloColuna3".equals(fieldName)) {
            value = entidade10.getTituloColuna3();
        }else if ("tituloColuna4".equals(fieldName)) {
            value = entidade10.getTituloColuna4();
        }else if ("tituloColuna5".equals(fieldName)) {
            value = entidade10.getTituloColuna5();
        }else if ("tituloColuna6".equals(fieldName)) {
            value = entidade10.getTituloColuna6();
        }else if ("tituloColuna7".equals(fieldName)) {
            value = entidade10.getTituloColuna7();
        }else if ("tituloColuna8".equals(fieldName)) {
            value = entidade10.getTituloColuna8();
        }else if ("tituloColuna9".equals(fieldName)) {
            value = entidade10.getTituloColuna9();
        }else if ("tituloColuna10".equals(fieldName)) {
            value = entidade10.getTituloColuna10();
        }else if ("conteudoColuna1".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna1();
        }else if ("conteudoColuna2".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna2();
        }else if ("conteudoColuna3".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna3();
        }else if ("conteudoColuna4".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna4();
        }else if ("conteudoColuna5".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna5();
        }else if ("conteudoColuna6".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna6();
        }else if ("conteudoColuna7".equals(fieldName)) {
            // Column 7 is the only column passed through the descriptor lookup, which turns its
            // bare code into code plus description.
            value = obterCampoComDescricao(fieldName, ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna7());
        }else if ("conteudoColuna8".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna8();
        }else if ("conteudoColuna9".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna9();
        }else if ("conteudoColuna10".equals(fieldName)) {
            value = ((pojo10Colunas) entidade10.getListaPojos().get(index)).getConteudoColuna10();
        } else if ("DS_primeiroSub20Colunas".equals(fieldName)) {
            try {
            	value = new DataSource20Colunas(dm.getRegistroX350(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("primeiroSub20Colunas".equals(fieldName)) {
            value = super.getSubReport20ColunasHorizontal();
        }else if ("DS_segundoSub15Colunas".equals(fieldName)) {
            try {
				value = new DataSource15Colunas(dm.getRegistroX351(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	 TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("segundoSub15Colunas".equals(fieldName)) {
            value = super.getSubReport15Colunas();
        }else if ("DS_terceiroSub5Colunas".equals(fieldName)) {
            try {
				value = new DataSource5Colunas(dm.getRegistroX352(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	 TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("terceiroSub5Colunas".equals(fieldName)) {
            value = super.getSubReport5Colunas();
        }else if ("DS_quartoSub5Colunas".equals(fieldName)) {
            try {
				value = new DataSource5Colunas(dm.getRegistroX353(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	 TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("quartoSub5Colunas".equals(fieldName)) {
            value = super.getSubReport5Colunas();
        }else if ("DS_quintoSub5Colunas".equals(fieldName)) {
            try {
				value = new DataSource5Colunas(dm.getRegistroX354(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	 TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("quintoSub5Colunas".equals(fieldName)) {
            value = super.getSubReport5Colunas();
        }else if ("DS_sextoSub10Colunas".equals(fieldName)) {
            try {
				value = new DataSource10Colunas(dm.getRegistroX355(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	 TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("sextoSub10Colunas".equals(fieldName)) {
            value = super.getSubReport10Colunas();
        }else if ("DS_setimoSub5Colunas".equals(fieldName)) {
            try {
				value = new DataSource5Colunas(dm.getRegistroX356(((pojo10Colunas) entidade10.getListaPojos().get(index)).getIdPai()));
            } catch (Exception e) {
            	 TratadorExcecao.getSingleton().tratarExcecao(e);
			}
        }else if ("setimoSub5Colunas".equals(fieldName)) {
            value = super.getSubReport5Colunas();
        }     
        return value;
    }
    
    /**
     * Takes no action; the whole row list is already held in memory.
     */
    public void habilitarPaginacao(boolean habilitar) {

    }

    /**
     * Takes no action; the requested page number is not stored.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {

    }

    public void moveFirst() throws JRException {

    }
    
    /**
     * Formats a coded value as "code - description" using the valid values declared for register
     * X340. A null or empty code yields an empty string. For example, code "2" with declared text
     * "Texto" comes out as "2 - Texto".
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo) {
    	MetadadosRegistro metadadosRegX340 = descritor.getMetadadosRegistro("X340");
    	MetadadosValorValido metadadosValorValido = null;
    	
    	// Only conteudoColuna7 is mapped, to field MOT_NAO_CONSOL, and getFieldValue calls this
    	// method for that column alone.
    	if (nomeColuna.equals("conteudoColuna7")) {
    		metadadosValorValido = metadadosRegX340.getMetadadosCampo("MOT_NAO_CONSOL").getMetadadosValorValido();	
    	}
    	   	
    	// The map pairs each declared code with its description text.
    	Map<String,String> valoresValidos = metadadosValorValido.getValorDescricao();
    	
    	String descricao = valoresValidos.get(conteudo);
    	
    	// The blank check comes after the lookup, so a blank code is still looked up, but its
    	// result is discarded.
    	return (conteudo == null || conteudo.isEmpty()) ? "" : conteudo + " - " + descricao;
    	
    }    
}
