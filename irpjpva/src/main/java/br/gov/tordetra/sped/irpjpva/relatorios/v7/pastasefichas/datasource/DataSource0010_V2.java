/*
 * Feeds a JasperReports report with the rows of a 20-column entity built for register 0010. The
 * engine calls next() to move a shared row index over the entity's pojo list. It then calls
 * getFieldValue() for each field: title fields come from the entity itself, content fields from
 * the pojo at the current index. Six content columns go through obterCampoComDescricao, which
 * reads register 0010 metadata from the descriptor and adds a description to the raw code,
 * expanding per-character codes for two of them. Paging calls are accepted and ignored.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.pastasefichas.datasource;

import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumMesBalRed;
import br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.Entidade20Colunas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.pojo20Colunas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class DataSource0010_V2 extends DataSourceRelatorioObservable implements IDatasourceCampoDescritivo {

    /**
     * Layout descriptor that obterCampoComDescricao queries for the metadata of register 0010.
     */
    private DescritorEscrituracao descritor;

    /**
     * Position of the current row in the pojo list; starting at -1 makes the first next() land on
     * row 0, and content fields may only be read after next() has returned true.
     */
    private int index = -1;

    /**
     * Source of both the titles and the rows; it is set in the constructor and only read
     * afterwards.
     */
    private Entidade20Colunas entidade20 = null;

    public DataSource0010_V2(Entidade20Colunas entidade, DescritorEscrituracao descritor) {
        entidade20 = entidade;
        this.descritor = descritor;
    }

    /*
     * (non-Javadoc)
     *
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() throws JRException {
        index++;
        // Returns false once index reaches the list size, so with an empty list the very first
        // call ends the report; nothing in this class resets index.
        return index < entidade20.getListaPojos().size();
    }
    
    
    /*
     * (non-Javadoc)
     *
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
        String fieldName = field.getName();

        // A field name that matches no branch below returns null.
        if ("titulo".equals(fieldName)) {
            value = entidade20.getTituloRelatorio();
        } else if ("tituloColuna1".equals(fieldName)) {
            value = entidade20.getTituloColuna1();
        } else if ("tituloColuna2".equals(fieldName)) {
            value = entidade20.getTituloColuna2();
        } else if ("tituloColuna3".equals(fieldName)) {
            value = entidade20.getTituloColuna3();
        } else if ("tituloColuna4".equals(fieldName)) {
            value = entidade20.getTituloColuna4();
        } else if ("tituloColuna5".equals(fieldName)) {
            value = entidade20.getTituloColuna5();
        } else if ("tituloColuna6".equals(fieldName)) {
            value = entidade20.getTituloColuna6();
        } else if ("tituloColuna7".equals(fieldName)) {
            value = entidade20.getTituloColuna7();
        } else if ("tituloColuna8".equals(fieldName)) {
            value = entidade20.getTituloColuna8();
        } else if ("tituloColuna9".equals(fieldName)) {
            value = entidade20.getTituloColuna9();
        } else if ("tituloColuna10".equals(fieldName)) {
            value = entidade20.getTituloColuna10();
        } else if ("tituloColuna11".equals(fieldName)) {
            value = entidade20.getTituloColuna11();
        } else if ("tituloColuna12".equals(fieldName)) {
            value = entidade20.getTituloColuna12();
        } else if ("tituloColuna13".equals(fieldName)) {
            value = entidade20.getTituloColuna13();
        } else if ("tituloColuna14".equals(fieldName)) {
            value = entidade20.getTituloColuna14();
        } else if ("tituloColuna15".equals(fieldName)) {
            value = entidade20.getTituloColuna15();
        } else if ("tituloColuna16".equals(fieldName)) {    
            value = entidade20.getTituloColuna16();
        } else if ("tituloColuna17".equals(fieldName)) {
            value = entidade20.getTituloColuna17();
        } else if ("tituloColuna18".equals(fieldName)) {
            value = entidade20.getTituloColuna18();
        } else if ("tituloColuna19".equals(fieldName)) {
            value = entidade20.getTituloColuna19();
        } else if ("tituloColuna20".equals(fieldName)) {
            value = entidade20.getTituloColuna20();
        } else if ("conteudoColuna1".equals(fieldName)) {
            // Content columns read the pojo at the current index, so a call before the first
            // next() (index -1) or after next() returned false would fall outside the list.
            value = entidade20.getListaPojos().get(index).getConteudoColuna1();
        } else if ("conteudoColuna2".equals(fieldName)) {
            value = entidade20.getListaPojos().get(index).getConteudoColuna2();
        } else if ("conteudoColuna3".equals(fieldName)) {
            value = entidade20.getListaPojos().get(index).getConteudoColuna3();
        } else if ("conteudoColuna4".equals(fieldName)) {
        	// Columns 4, 6, 7, 8, 10 and 11 get a description; the field name is passed so the
        	// helper knows which register 0010 field to consult.
        	value = obterCampoComDescricao(fieldName, entidade20.getListaPojos().get(index).getConteudoColuna4());
        } else if ("conteudoColuna5".equals(fieldName)) {
        	// Register 0010 has no metadata branch for this column, so the raw code is shown.
        	value = entidade20.getListaPojos().get(index).getConteudoColuna5();
        } else if ("conteudoColuna6".equals(fieldName)) {
        	value = obterCampoComDescricao(fieldName, entidade20.getListaPojos().get(index).getConteudoColuna6());
        } else if ("conteudoColuna7".equals(fieldName)) {
        	value = obterCampoComDescricao(fieldName, entidade20.getListaPojos().get(index).getConteudoColuna7());
        } else if ("conteudoColuna8".equals(fieldName)) {
        	value = obterCampoComDescricao(fieldName, entidade20.getListaPojos().get(index).getConteudoColuna8());
        } else if ("conteudoColuna9".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna9();
        } else if ("conteudoColuna10".equals(fieldName)) {
        	value = obterCampoComDescricao(fieldName, entidade20.getListaPojos().get(index).getConteudoColuna10());
        } else if ("conteudoColuna11".equals(fieldName)) {
        	value = obterCampoComDescricao(fieldName, entidade20.getListaPojos().get(index).getConteudoColuna11());
        } else if ("conteudoColuna12".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna12();
        } else if ("conteudoColuna13".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna13();
        } else if ("conteudoColuna14".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna14();        
        } else if ("conteudoColuna15".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna15();
        } else if ("conteudoColuna16".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna16();
        } else if ("conteudoColuna17".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna17();
        } else if ("conteudoColuna18".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna18();
        } else if ("conteudoColuna19".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna19();
        } else if ("conteudoColuna20".equals(fieldName)) {
        	value = entidade20.getListaPojos().get(index).getConteudoColuna20();        
        }

        return value;
    }
    

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#setPaginaDaProximaRequisicao(long)
     */
    @Override
    public void setPaginaDaProximaRequisicao(long pagina) {
    }

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable#habilitarPaginacao(boolean)
     */
    @Override
    public void habilitarPaginacao(boolean habilitar) {
    }

	/*
	 * (non-Javadoc)
	 *
	 * @see br.gov.tordetra.sped.irpjpva.relatorios.IDatasourceCampoDescritivo#obterCampoComDescricao()
	 */
	@Override
	public String obterCampoComDescricao(String nomeColuna, String conteudo) {

		MetadadosRegistro metadadosReg0010;
		MetadadosValorValido metadadosValorValido = null;
		Set<RegistroOutro> setEdicaoOutros = null;
				
		// The register 0010 metadata is fetched again on every call, and the column name then
		// decides which of its fields supplies either a valid-value map or an edit set.
		metadadosReg0010 = descritor.getMetadadosRegistro("0010");

        // Columns 4, 8, 10 and 11 use a code-to-description map, and columns 6 and 7 use the
        // RegistroOutro edit set instead; any other column name leaves both null and falls to the
        // map path with no map.
        if (nomeColuna.equals("conteudoColuna4")) {
            metadadosValorValido = metadadosReg0010.getMetadadosCampo("FORMA_APUR").getMetadadosValorValido();
        }
        if (nomeColuna.equals("conteudoColuna6")) {
            setEdicaoOutros = metadadosReg0010.getMetadadosCampo("FORMA_TRIB_PER").getMetadadosEdicao().getOutros();
        }
        if (nomeColuna.equals("conteudoColuna7")) {
            setEdicaoOutros = metadadosReg0010.getMetadadosCampo("MES_BAL_RED").getMetadadosEdicao().getOutros();
        }
        if (nomeColuna.equals("conteudoColuna8")) {
            metadadosValorValido = metadadosReg0010.getMetadadosCampo("TIP_ESC_PRE").getMetadadosValorValido();
        }
        if (nomeColuna.equals("conteudoColuna10")) {
            metadadosValorValido = metadadosReg0010.getMetadadosCampo("FORMA_APUR_I").getMetadadosValorValido();
        }
        if (nomeColuna.equals("conteudoColuna11")) {
            metadadosValorValido = metadadosReg0010.getMetadadosCampo("APUR_CSLL").getMetadadosValorValido();
        }
        
        
        String descricao = "";

		
        
        // A non-null edit set means column 6 or 7; their helpers return an empty string for null
        // or empty content, and the result is returned as is, with no code prefix added here.
        if (setEdicaoOutros != null) {
        	
        	if (nomeColuna.equals("conteudoColuna6")) {
        		descricao = obterDescFormaTribPer(conteudo, setEdicaoOutros); 
        	} else if (nomeColuna.equals("conteudoColuna7")) {
        		descricao = obterDescMesBalRed(conteudo, setEdicaoOutros);
        	}
        	
        	return descricao;
        	
        } else {
            
            // On the map path the description is the map entry for the code, or empty when there
            // is no map, so content "1" on a column without a map gives "1 - "; null or empty
            // content always yields an empty string.
            Map<String, String> valoresValidos = (metadadosValorValido != null) ? metadadosValorValido.getValorDescricao() : null;
            descricao = (valoresValidos != null) ? valoresValidos.get(conteudo) : "";

            return (conteudo != null && !conteudo.isEmpty()) ? conteudo + " - " + descricao : "";
        }
	}

	
	
	/****************************************************************************************
     *	Obtem o valor do conteúdo de campo que contem a opção
     *  referente ao Campo: FORMA_TRIB_PER
     ***************************************************************************************/
    private String obterDescFormaTribPer(String conteudo, Set<RegistroOutro> setEdicaoOutros) {
		
    	String descricao = "";
    	
        // Each character is one quarter's code: positions 0 to 3 get the labels 1T to 4T, with a
        // semicolon and a line break before each new label.
        if (conteudo != null && conteudo.isEmpty() == false) {
        	
        	
        	// Characters past the fourth get no label and are appended straight after the previous
        	// description.
        	for (int i = 0; i < conteudo.length(); i++) {
        		
        		if (i == 0) { descricao = "1T: "; }
        		if (i == 1) { descricao = descricao + ";\n2T: "; }
        		if (i == 2) { descricao = descricao + ";\n3T: "; }
        		if (i == 3) { descricao = descricao + ";\n4T: "; }
        		
        		// After the code, every RegistroOutro whose id equals that character adds its
        		// first value; if none match, nothing follows " - ". For two characters c1 c2 the
        		// result is "1T: c1 - v1;", a line break, then "2T: c2 - v2".
        		descricao = descricao + conteudo.charAt(i) + " - ";
        		
        		for (RegistroOutro reg : setEdicaoOutros) {
        	        		
	        		if (String.valueOf(conteudo.charAt(i)).equals(reg.getId())) {
	        			descricao = descricao + reg.getValores()[0];
	        		}
        		}
        	}
        	
    		return descricao;
        } 
        
        return descricao;
	}
    

    
    /****************************************************************************************
     *	Obtem o valor do conteúdo de campo que contem a opção
     *  referente ao Campo: MES_BAL_RED (Enum: EnumMesBalRed)
     ***************************************************************************************/
    private String obterDescMesBalRed(String conteudo, Set<RegistroOutro> setEdicaoOutros) {
		
    	String descricao = "";
    	
        if (conteudo != null && conteudo.isEmpty() == false) {
        	
        	
        	// Each character is one month's code: positions 0 to 11 get the labels Jan to Dez,
        	// with a line break before Abr, Jul and Out so that three months share each line;
        	// characters past the twelfth get no label.
        	for (int i = 0; i < conteudo.length(); i++) {
        		
        		if (i == 0) { descricao = "Jan: "; }
        		if (i == 1) { descricao = descricao + "; Fev: "; }
        		if (i == 2) { descricao = descricao + "; Mar: "; }
        		if (i == 3) { descricao = descricao + ";\nAbr: "; }
        		if (i == 4) { descricao = descricao + "; Mai: "; }
        		if (i == 5) { descricao = descricao + "; Jun: "; }
        		if (i == 6) { descricao = descricao + ";\nJul: "; }
        		if (i == 7) { descricao = descricao + "; Ago: "; }
        		if (i == 8) { descricao = descricao + "; Set: "; }
        		if (i == 9) { descricao = descricao + ";\nOut: "; }
        		if (i == 10) { descricao = descricao + "; Nov: "; }
        		if (i == 11) { descricao = descricao + "; Dez: "; }
        		
        		// The abbreviated description comes from EnumMesBalRed, looked up by the
        		// single-character code. For three characters the result is "Jan: c1 - d1; Fev: c2
        		// - d2; Mar: c3 - d3".
        		descricao = descricao + conteudo.charAt(i) + " - " + EnumMesBalRed.getMesBalRedPeloCodigo(String.valueOf(conteudo.charAt(i))).getDescAbreviada();

        	}
        	
    		return descricao;
        } 
        
        return descricao;
	}
}
