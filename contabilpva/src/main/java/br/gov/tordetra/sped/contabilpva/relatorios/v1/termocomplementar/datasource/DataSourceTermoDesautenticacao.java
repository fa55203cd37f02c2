/*
 * Supplies the field values for a JasperReports de-authentication-term report from one
 * de-authentication XML document, shown as a single record. The constructor takes the signer table
 * from the reader and keeps the caller's list of bookkeeping signers. getFieldValue reads most
 * fields by XPath under docSPEDContabil/desautenticacao. Several of its field names are the same
 * as those in the authentication data source, such as textoDeclaracao and NumeroTermoAutenticacao,
 * but each reads de-authentication attributes. The signer-identification sub-report gets both its
 * compiled template and a bean data source over the list. The paging hooks do nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumUF;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;

import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * DataSource do Relatório do Termo de Desautenticacao
 * 
 */
public class DataSourceTermoDesautenticacao implements JRDataSource, IDataSourceRelatorio {
    /**
     * Read once in the constructor; only row 0, columns 0 to 3, is used.
     */
    private String[][] assinantes = null;
     protected LeitorTermoDesautenticacao leitorTermoDeauteticacao = null;
    /**
     * Becomes the rows of the signer-identification sub-report.
     */
    private List<DadosAssinatura> listaAssinanteEscrituracao;
    /**
     * Starts at -1, so the first call to next() lands on the single record.
     */
    private int index = -1;
    
    
    /**
     * The reader is dereferenced here, so a null reader fails at construction.
     */
    public DataSourceTermoDesautenticacao(LeitorTermoDesautenticacao leitor, List<DadosAssinatura> listaAssinanteEscrituracao) {
	super();
	leitorTermoDeauteticacao = leitor;
	assinantes = leitorTermoDeauteticacao.getAssinante();
	this.listaAssinanteEscrituracao = listaAssinanteEscrituracao;
    }

    /**
     * Returns true on the first call only, since index moves from -1 to 0; after that every call
     * returns false.
     */
    public boolean next() throws JRException {
	index++;
	//neste gerador devemos ter apenas um registro
	return index < 1;
    }
    
    /**
     * Dispatches on the field name; unmatched names return null.
     */
    public Object getFieldValue(JRField jrField) throws JRException {
	Object value = null;
	String fieldName = jrField.getName();
	
	if ("cabecalhoPrincipal".equals(fieldName)) {
	    String siglaUF = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@uf");
	    // "DF" in any case uses its description alone; other codes build "Estado " plus the
	    // preposition and description of the matching entry.
	    String uf = siglaUF.equalsIgnoreCase("DF") ? EnumUF.DF.getDescricao() : "Estado " + EnumUF.getUF(siglaUF).getPreposicao() + " " + EnumUF.getUF(siglaUF).getDescricao();
	    value = getCabecalho(uf);
	} else if ("uf".equals(fieldName)) {
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@uf");
	    
	} else if ("textoDeclaracao".equals(fieldName)) {
	    // The field is named as in the authentication source, but it reads the
	    // textoDeclaracaoDesautenticacao attribute.
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@textoDeclaracaoDesautenticacao");
	    
	} else if ("NumeroTermoAutenticacao".equals(fieldName)) {
	    // Under the authentication field name, this returns the de-authentication number,
	    // numDesaut.
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@numDesaut");
	    
	} else if ("nomeEmpresarial".equals(fieldName)) {
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@nome");
	    
	} else if ("cnpj".equals(fieldName)) {
	    value = Formatador.getCNPJFormatado(leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@cnpj"));
	    
	} else if ("nire".equals(fieldName)) {
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@nire");
	    
	} else if ("finalidadeLivro".equals(fieldName)) {
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@natLiv");
	    
	} else if ("numeroOrdem".equals(fieldName)) {
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@numOrd");
	    
	} else if ("periodoEscrituracao".equals(fieldName)) {
	    value = Formatador.dateParaString(leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@dtIni"))+ " a "+ Formatador.dateParaString(leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idEsc/@dtFin"));
	    
	} else if ("hashArquivo".equals(fieldName)) {
	    value = Formatador.getHashFormatado(leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idArq/@hsEsc"));
	    
	} else if ("data".equals(fieldName)) {
	    // Reads dtDesaut, formats it with dateParaString, then writes it out in words.
	    value = Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@dtDesaut")));
	    
	} else if ("localidade".equals(fieldName)) {
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@local");
	    
	} else if ("autenticadorNome".equals(fieldName)) {
	    // The signer fields read row 0 of the table at columns 0 to 3.
	    value = assinantes[0][0];
	    
	}else if ("cpf".equals(fieldName)) {
	    value = assinantes[0][1];
	    
	}else if ("numeroSerieCertificado".equals(fieldName)) {
	    value = assinantes[0][2];
	    
	}else if ("validadeCertificado".equals(fieldName)) { 
	    value = assinantes[0][3];
	    
	} else if ("DataSourceSubIdentificacaoAssinantes".equals(fieldName)) {
	    // datasource da sub identificacao dos assinantes
	    value =  new JRBeanCollectionDataSource(listaAssinanteEscrituracao);
	} else if ("consAdic".equals(fieldName)) { 
	    // Returns the consAdic attribute as read, with no formatting.
	    value = leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@consAdic");
	    System.out.println(value);
	    
	}  else if ("SubIdentificacaoAssinantes".equals(fieldName)) {
	    // Fetches the compiled signer-identification sub-report; if that throws, the error is
	    // logged at SEVERE level and the field is left null.
	    try {
		value = EnumRelatorios.SUB_IDENT_ASSINANTES.getRelatorio();
	    } catch (Exception e) {
		LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
	    }

	}
	
	return value;
    }
    
    /**
     * Four newline-joined lines ending with the upper-cased state text, padding spaces and the
     * de-authentication version attribute.
     */
    protected String getCabecalho(String uf){
	return "MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR" +
	"\n" +
		"SECRETARIA DE COMÉRCIO E SERVIÇOS" +
		"\n" +
		"DEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO" +
		"\n" +
		"JUNTA COMERCIAL DO " + uf.toUpperCase()+ "                                                                           Versão: " +leitorTermoDeauteticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/@versao") ; 
	
    }
    
    /**
     * Ignored, because there is always one record.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {
    
    }

    public void habilitarPaginacao(boolean habilitar) {
    
    }
  

}
