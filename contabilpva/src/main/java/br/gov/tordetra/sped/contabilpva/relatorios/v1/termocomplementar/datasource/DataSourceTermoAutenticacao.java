/*
 * Supplies the field values for a JasperReports authentication-term report from one authentication
 * XML document, shown as a single record. The constructor takes the signer table from the reader,
 * and the caller supplies the list of bookkeeping signers. getFieldValue answers most fields by
 * XPath under docSPEDContabil/autenticacao and the signer fields from row 0 of the table. It also
 * supplies a sub-report for signer identification, giving both the compiled sub-report and a bean
 * data source over the given list. The paging hooks do nothing.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumUF;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;

import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * DataSource do Relatório do Termo de Autenticacao
 * 
 */
public class DataSourceTermoAutenticacao implements JRDataSource, IDataSourceRelatorio {
    /**
     * Read once in the constructor; only row 0, columns 0 to 3, is used, for the name, cpf,
     * certificate serial and certificate validity fields.
     */
    private String[][] assinantes = null;
    protected LeitorTermoAutenticacao leitorTermoAuteticacao = null;
    /**
     * Provided by the caller rather than the reader; it becomes the rows of the
     * signer-identification sub-report.
     */
    private List<DadosAssinatura> listaAssinanteEscrituracao;
    
    //Indica a posição atual do ponteiro
    private int index = -1;
    
    /**
     * The reader is dereferenced here to fetch the signer table, so it must not be null.
     */
    public DataSourceTermoAutenticacao(LeitorTermoAutenticacao leitor, List<DadosAssinatura> listaAssinanteEscrituracao) {
	super();
	leitorTermoAuteticacao = leitor;
	assinantes = leitorTermoAuteticacao.getAssinante();
	this.listaAssinanteEscrituracao = listaAssinanteEscrituracao;
    }

    /**
     * The first call moves index from -1 to 0 and returns true, and every later call returns
     * false, giving one record.
     */
    public boolean next() throws JRException {
	index++;
	//neste gerador devemos ter apenas um registro
	return index < 1;
    }
    
    /**
     * Dispatches on the field name; any name not handled returns null.
     */
    public Object getFieldValue(JRField jrField) throws JRException {
	Object value = null;
	String fieldName = jrField.getName();
	
	if ("cabecalhoPrincipal".equals(fieldName)) {
	    String siglaUF = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@uf");
	    // "DF" in any case uses only its description. Any other code builds "Estado " plus its
	    // preposition and description, which getCabecalho then upper-cases.
	    String uf = siglaUF.equalsIgnoreCase("DF") ? EnumUF.DF.getDescricao() : "Estado " + EnumUF.getUF(siglaUF).getPreposicao() + " " + EnumUF.getUF(siglaUF).getDescricao();
	    value = getCabecalho(uf);
	} else if ("uf".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@uf");
	    
	} else if ("textoDeclaracao".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/@textoDeclaracao");
	    
	} else if ("NumeroTermoAutenticacao".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/@numAut");
	    
	} else if ("nomeEmpresarial".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@nome");
	    
	} else if ("cnpj".equals(fieldName)) {
	    value = Formatador.getCNPJFormatado(leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@cnpj"));
	    
	} else if ("nire".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@nire");
	    
	} else if ("finalidadeLivro".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@natLiv");
	    
	} else if ("numeroOrdem".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@numOrd");
	    
	} else if ("periodoEscrituracao".equals(fieldName)) {
	    value = Formatador.dateParaString(leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@dtIni"))+ " a "+ Formatador.dateParaString(leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idEsc/@dtFin"));
	    
	} else if ("hashArquivo".equals(fieldName)) {
	    value = Formatador.getHashFormatado(leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idArq/@hsEsc"));
	    
	} else if ("data".equals(fieldName)) {
	    // Reads dtAut, passes it through dateParaString and then writes it out in words.
	    value = Formatador.dataStringParaDataStringPorExtenso(Formatador.dateParaString(leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/@dtAut")));
	    
	} else if ("localidade".equals(fieldName)) {
	    value = leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/@local");
	    
	}else if ("autenticadorNome".equals(fieldName)) {
	    // All four signer fields read row 0 of the table, at columns 0, 1, 2 and 3 in turn.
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
	}  else if ("SubIdentificacaoAssinantes".equals(fieldName)) {
	    // Fetches the compiled signer-identification sub-report, which fills from the data source
	    // built in the branch above. If the fetch throws, the error is logged at SEVERE level and
	    // the field gets null, so the main report still fills.
	    try {
		value = EnumRelatorios.SUB_IDENT_ASSINANTES.getRelatorio();
	    } catch (Exception e) {
		LoggerSistema.getLogger().log(Level.SEVERE,e.getMessage(),e);
	    }

	}
	
	return value;
    }
    
    /**
     * Four newline-joined lines; the last line holds the upper-cased state text, padding spaces,
     * and the version attribute after "Versão: ".
     */
    protected String getCabecalho(String uf){
	return "MINISTÉRIO DO DESENVOLVIMENTO, INDÚSTRIA E COMÉRCIO EXTERIOR" +
	"\n" +
		"SECRETARIA DE COMÉRCIO E SERVIÇOS" +
		"\n" +
		"DEPARTAMENTO NACIONAL DE REGISTRO DO COMÉRCIO" +
		"\n" +
		"JUNTA COMERCIAL DO " + uf.toUpperCase()+ "                                                                           Versão: " +leitorTermoAuteticacao.retornaConteudoXML("docSPEDContabil/autenticacao/@versao") ; 
	
    }
    
    /**
     * Ignored, because the data always has one record.
     */
    public void setPaginaDaProximaRequisicao(long pagina) {
    
    }

    public void habilitarPaginacao(boolean habilitar) {
    
    }
    

}
