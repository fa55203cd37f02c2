/*
 * Serves rows to a JasperReports report from an Entidade30Colunas. next() moves a cursor, index,
 * along the entity's pojo list. getFieldValue turns a field name into either a header value taken
 * from the entity (the report title or column titles 1 to 30) or a cell read from the pojo at the
 * current index. Content column 1 goes through obterCampoComDescricao, which looks the code up in
 * the register "0020" metadata held by the DescritorEscrituracao and returns "code - description".
 * Content fields need at least one successful next() first, because index starts at -1. The cursor
 * is never moved back, so each instance serves a single pass.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade30Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo30Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Acts both as the report data source and as the descriptive-field provider for its own first
 * content column.
 */
public class DataSource0020 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo
{
    /**
     * Read only by obterCampoComDescricao, which fetches the "0020" register metadata from it on
     * every call.
     */
    private DescritorEscrituracao descritor;
    /**
     * Starts at -1 so that the first next() lands on row 0; getFieldValue uses it directly as a
     * list position.
     */
    private int index = -1;
    /**
     * Supplies the titles and the row list. Neither next() nor getFieldValue checks it for null.
     */
    private Entidade30Colunas entidade30=null;

    /**
     * Neither argument is checked here. A null entity fails on the first next(); a null descriptor
     * fails only when conteudoColuna1 is read.
     */
    public DataSource0020(Entidade30Colunas entidade, DescritorEscrituracao descritor) {
        this.entidade30=entidade;
        this.descritor = descritor;
    }

    public boolean next() throws JRException {
        // The increment happens before the bound test, so index keeps growing on every call,
        // including after the list is exhausted.
        index++;
		// With three pojos, successive calls give index 0, 1 and 2 (true), then 3 (false), and
		// false from then on.
		return (index < entidade30.getListaPojos().size());
    }

    /**
     * A field name that matches no branch returns null rather than raising an error.
     */
    public Object getFieldValue(JRField field) throws JRException {

        // Stays null for any name not listed below, and that null is what the report receives.
        Object value = null;
        String fieldName = field.getName();


        // Title branches read entity-level values and give the same answer on every row. Content
        // branches cast the pojo at index to pojo30Colunas, so the list is expected to hold only
        // that type and index must be in range.
        if ("titulo".equals(fieldName))
                value = entidade30.getTituloRelatorio();
        else if("tituloColuna1".equals(fieldName))
                value = entidade30.getTituloColuna1();
        else if("tituloColuna2".equals(fieldName))
                value = entidade30.getTituloColuna2();
        else if("tituloColuna3".equals(fieldName))
                value = entidade30.getTituloColuna3();
        else if("tituloColuna4".equals(fieldName))
                value = entidade30.getTituloColuna4();
        else if("tituloColuna5".equals(fieldName))
                value = entidade30.getTituloColuna5();
        else if("tituloColuna6".equals(fieldName))
                value = entidade30.getTituloColuna6();
        else if("tituloColuna7".equals(fieldName))
                value = entidade30.getTituloColuna7();
        else if("tituloColuna8".equals(fieldName))
                value = entidade30.getTituloColuna8();
        else if("tituloColuna9".equals(fieldName))
                value = entidade30.getTituloColuna9();
        else if("tituloColuna10".equals(fieldName))
                value = entidade30.getTituloColuna10();
        else if("tituloColuna11".equals(fieldName))
                value = entidade30.getTituloColuna11();
        else if("tituloColuna12".equals(fieldName))
                value = entidade30.getTituloColuna12();
        else if("tituloColuna13".equals(fieldName))
                value = entidade30.getTituloColuna13();
        else if("tituloColuna14".equals(fieldName))
                value = entidade30.getTituloColuna14();
        else if("tituloColuna15".equals(fieldName))
                value = entidade30.getTituloColuna15();
        else if("tituloColuna16".equals(fieldName))
                value = entidade30.getTituloColuna16();
        else if("tituloColuna17".equals(fieldName))
                value = entidade30.getTituloColuna17();
        else if("tituloColuna18".equals(fieldName))
                value = entidade30.getTituloColuna18();
        else if("tituloColuna19".equals(fieldName))
                value = entidade30.getTituloColuna19();
        else if("tituloColuna20".equals(fieldName))
                value = entidade30.getTituloColuna20();
        else if("tituloColuna21".equals(fieldName))
                value = entidade30.getTituloColuna21();
        else if("tituloColuna22".equals(fieldName))
                value = entidade30.getTituloColuna22();
        else if("tituloColuna23".equals(fieldName))
                value = entidade30.getTituloColuna23();
        else if("tituloColuna24".equals(fieldName))
                value = entidade30.getTituloColuna24();
        else if("tituloColuna25".equals(fieldName))
                value = entidade30.getTituloColuna25();
        else if("tituloColuna26".equals(fieldName))
                value = entidade30.getTituloColuna26();
        else if("tituloColuna27".equals(fieldName))
                value = entidade30.getTituloColuna27();
        else if("tituloColuna28".equals(fieldName))
                value = entidade30.getTituloColuna28();
        else if("tituloColuna29".equals(fieldName))
                value = entidade30.getTituloColuna29();
        else if("tituloColuna30".equals(fieldName))
                value = entidade30.getTituloColuna30();
        else if("conteudoColuna1".equals(fieldName))
                value = obterCampoComDescricao(fieldName, (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna1()));
        else if("conteudoColuna2".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna2());
        else if("conteudoColuna3".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna3());
        else if("conteudoColuna4".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna4());
        else if("conteudoColuna5".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna5());
        else if("conteudoColuna6".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna6());
        else if("conteudoColuna7".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna7());
        else if("conteudoColuna8".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna8());
        else if("conteudoColuna9".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna9());
        else if("conteudoColuna10".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna10());
        else if("conteudoColuna11".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna11());
        else if("conteudoColuna12".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna12());
        else if("conteudoColuna13".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna13());
        else if("conteudoColuna14".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna14());
        else if("conteudoColuna15".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna15());
        else if("conteudoColuna16".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna16());
        else if("conteudoColuna17".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna17());
        else if("conteudoColuna18".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna18());
        else if("conteudoColuna19".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna19());
        else if("conteudoColuna20".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna20());
        else if("conteudoColuna21".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna21());
        else if("conteudoColuna22".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna22());
        else if("conteudoColuna23".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna23());
        else if("conteudoColuna24".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna24());
        else if("conteudoColuna25".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna25());
        else if("conteudoColuna26".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna26());
        else if("conteudoColuna27".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna27());
        else if("conteudoColuna28".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna28());
        else if("conteudoColuna29".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna29());
        else if("conteudoColuna30".equals(fieldName))
                value = (((pojo30Colunas) entidade30.getListaPojos().get(index)).getConteudoColuna30());

        
		// Returns a title string, a raw cell value, or, for column 1, the formatted "code -
		// description" text.
		return value;
	}

    /**
     * For "conteudoColuna1", looks up the options of field IND_ALIQ_CSLL and matches conteudo
     * against each option's id. Example: conteudo "1" with an option whose id is "1" and first
     * value "X" gives "1 - X". With no matching id it gives "1 - ". A null or empty conteudo gives
     * "". Any other column name finds no options, so a non-empty value comes back as "value - ".
     */
    @Override
    public String obterCampoComDescricao(String nomeColuna, String conteudo)
	{
	    	MetadadosRegistro metadadosReg0020 = null;
	    	
	    	// Fetched again on each call, which means once per row for column 1.
	    	metadadosReg0020 = descritor.getMetadadosRegistro("0020");
		Set<RegistroOutro> setEdicaoOutros = null;
		// Only column 1 has a lookup. For every other name the set stays null and descricao stays
		// empty.
		if(nomeColuna.equals("conteudoColuna1"))
		{
			setEdicaoOutros = metadadosReg0020.getMetadadosCampo("IND_ALIQ_CSLL").getMetadadosEdicao().getOutros();
		}
		
		String descricao = "";
		if(setEdicaoOutros != null)
		{
			// The loop does not stop at a match. If several options share the id, the last one
			// visited supplies the description.
			for (RegistroOutro reg : setEdicaoOutros) 
			{
				// Only the first element of the option's values array is used as the description
				// text.
				if(conteudo!= null && conteudo.equals(reg.getId()))
					descricao = reg.getValores()[0];
			}
		}
		// The empty check runs here, after the loop, so an empty code returns "" even when an
		// option with an empty id exists.
		return conteudo != null && !conteudo.isEmpty() ? conteudo + " - " + descricao : ""; 
	}    
    
	    /**
	     * Required by the inherited contract but has no effect: next() always walks the whole
	     * list.
	     */
	    public void habilitarPaginacao(boolean boHabilitadaPaginacao)
	    {
	    }

	    /**
	     * Also has no effect; no page position is kept, and rows are read straight from the list.
	     */
	    public void setPaginaDaProximaRequisicao(long paginaDaProximaRequisicao)
	    {
	    }	
}
