/*
 * Supplies the field values for a JasperReports notification report, drawn from one notification
 * XML document and shown as a single record. The constructor reads the signer and requester tables
 * from the reader once. getFieldValue then answers each field in one of four ways: from those
 * arrays, from an XPath read through the reader, from the imported-file entity's protocol, or by
 * wrapping a reader list as a nested bean data source for a sub-report. The engine has to call
 * next() once before it asks for fields. The paging hooks required by IDataSourceRelatorio do
 * nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumUF;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.comum.util.Formatador;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * DataSource do Relatório Notificacao
 * 
 */
public class DataSourceNotificacao implements JRDataSource, IDataSourceRelatorio {
    
    /**
     * Used only to supply the "nprotocolo" field.
     */
    private EntidadeDeArquivoImportado entidadeArquivoImportado;
    
    /**
     * Signer table taken from the reader in the constructor; only row 0, columns 0 to 3, is read,
     * feeding the name, cpf, certificate serial and certificate validity fields.
     */
    private String[][] assinantes = null;
    /**
     * Requester table taken from the reader in the constructor; rows 0 to 5 are read, always at
     * column 0, one row per requesterN field.
     */
    private String[][] requerentes = null;
    protected LeitorNotificacao leitorNotificacao = null;
    
    //Indica a posição atual do ponteiro
    private int index = -1;
    
    /**
     * The reader is dereferenced at once to fetch both tables, so a null reader fails here with a
     * NullPointerException, not later during the fill.
     */
    public DataSourceNotificacao(LeitorNotificacao leitor, EntidadeDeArquivoImportado entidadeArquivoImportado) {
        super();
        leitorNotificacao = leitor;
        assinantes = leitorNotificacao.getAssinante();
        requerentes = leitorNotificacao.getRequetes();
        this.entidadeArquivoImportado = entidadeArquivoImportado;
    }
    
    public EntidadeDeArquivoImportado getEntidadeArquivoImportado() {
	return entidadeArquivoImportado;
    }
    
    /**
     * index starts at -1, so the first call moves it to 0 and returns true, and the second moves
     * it to 1 and returns false. That gives the report exactly one record, and every later call
     * also returns false.
     */
    public boolean next() throws JRException {
	index++;
	//neste gerador devemos ter apenas um registro
	return index < 1;
    }
    
    /**
     * Dispatches on the field name, and any name not matched below returns null. Each call reads
     * the XML through the reader again; only the signer and requester arrays are held from
     * construction.
     */
    public Object getFieldValue(JRField jrField) throws JRException {
	Object value = null;
	String fieldName = jrField.getName();
	
	if ("cabecalhoPrincipal".equals(fieldName)) {
	    String siglaUF = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@uf");
	    // A code of "DF" in any case uses the DF description alone. Any other code, such as "SP",
	    // builds "Estado " plus that entry's preposition, a space and its description. The result
	    // is passed on to the header.
	    String uf = siglaUF.equalsIgnoreCase("DF") ? EnumUF.DF.getDescricao() : "Estado " + EnumUF.getUF(siglaUF).getPreposicao() + " " + EnumUF.getUF(siglaUF).getDescricao();
	    value = getCabecalho(uf);
	    
	} else if ("uf".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@uf");
	    
	} else if ("motSubs".equals(fieldName)) {
	    String motSub = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@motSubs");
	    // An empty attribute becomes null, so the report gets no value instead of blank text.
	    value = (!motSub.equals("") ? motSub : null);
	    
	} else if ("listaOutrosMotivos".equals(fieldName)) {
	    // A new bean data source is built on every request, so each sub-report fill starts at the
	    // first element of the list.
	    value = new JRBeanCollectionDataSource(leitorNotificacao.listaOutrosMotivos());
	    
	} else if ("listaItensNotif".equals(fieldName)) {
	    value = new JRBeanCollectionDataSource(leitorNotificacao.listaItensNotif());
	    
	} else if ("listaConsAdicionais".equals(fieldName)) {
	    value = new JRBeanCollectionDataSource(leitorNotificacao.listaConsAdicionais());
	    
	} else if ("exigenciaIndeferimento".equals(fieldName)) {
	    String especie = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@especie");
	    // The match is exact and case-sensitive, so any other value, including an empty one,
	    // selects the INDEFERIMENTO(S) label.
	    if (especie.equals("SOB_EXIGENCIA")) {
		value = "EXIGÊNCIA(S)";
	    } else {
		value = "INDEFERIMENTO(S)";
	    }
	} else if ("requerente1".equals(fieldName)) {
	    // Field requesterN reads row N-1 at column 0; for example, "requerente3" reads
	    // requerentes[2][0].
	    value = requerentes[0][0];
	} else if ("requerente2".equals(fieldName)) {
	    value = requerentes[1][0];
	    
	} else if ("requerente3".equals(fieldName)) {
	    value = requerentes[2][0];
	    
	} else if ("requerente4".equals(fieldName)) {
	    value = requerentes[3][0];  
	    
	} else if ("requerente5".equals(fieldName)) {
	    value = requerentes[4][0];
	    
	} else if ("requerente6".equals(fieldName)) {
	    value = requerentes[5][0];

	} else if ("indEsc".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@indEsc");
	    
	} else if ("id".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@id");
	    
	} else if ("especie".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@especie");
	    
	} else if ("livrSubs".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@livrSubs");
	    
	} else if ("nprotocolo".equals(fieldName)) {
	    value = getEntidadeArquivoImportado().getProtocolo();
	    // A null protocol is replaced by an empty string, so the field always receives a String.
	    value = value != null ? value : "";
	    
	} else if ("txtNotif".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@txtNotif");
	    
	} else if ("numAut".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@numAut");
	    
	} else if ("nome".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@nome");
	    
	} else if ("cnpj".equals(fieldName)) {
	    value = Formatador.getCNPJFormatado(leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@cnpj"));
	    
	} else if ("nire".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@nire");
	    
	} else if ("natLiv".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@natLiv");
	    
	} else if ("numOrd".equals(fieldName)) {
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@numOrd");
	    
	} else if ("periodoescrituracao".equals(fieldName)) {
	    // Each date is formatted on its own and the two are joined with " a ", giving "start a
	    // end".
	    value = Formatador.dateParaString(leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@dtIni"))+ " a "+ Formatador.dateParaString(leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idEsc/@dtFin"));
	    
	} else if ("hsEsc".equals(fieldName)) {
	    value = Formatador.getHashFormatado(leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idArq/@hsEsc"));
	    
	} else if ("localdata".equals(fieldName)) {
	    // The place comes first, then a comma and two spaces, then the date converted by
	    // dateParaString and written out in words.
	    value = leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@local") + ",  " +
	    		Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@data")));
	    
	}else if ("assinatenome".equals(fieldName)) {
	    value = assinantes[0][0];
	    
	}else if ("cpf".equals(fieldName)) {
	    value = assinantes[0][1];
	    
	}else if ("numeroSerieCertificado".equals(fieldName)) {
	    value = assinantes[0][2];
	    
	}else if ("validadeCertificado".equals(fieldName)) { 
	    value = assinantes[0][3];
	}
	
	return value;
    }
    
    /**
     * Joins four lines with newlines. The last line holds the upper-cased state text, a long run
     * of spaces, and "Versão: " followed by the version attribute. The method is protected, so a
     * subclass can supply its own header.
     */
    protected String getCabecalho(String uf){
	return "MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR" +
	"\n" +
		"SECRETARIA DE COMÉRCIO E SERVIÇOS" +
		"\n" +
		"DEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO" +
		"\n" +
		"JUNTA COMERCIAL DO " + uf.toUpperCase() + "                                                                           Versão: " +leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/@versao") ; 
	
    }
  
    /**
     * Ignored, because this source always yields a single record.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {}

    public void habilitarPaginacao(boolean habilitar) {}
        
}
