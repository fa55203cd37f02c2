/*
 * Builds the report that displays the complementary term of an imported bookkeeping file, picking
 * the term type from the file's state: authentication, notification (under requirement or
 * rejected), view-only, or de-authentication. Before a report is built, the matching term file is
 * checked. Its hsEsc attribute must equal the file's unsigned hash, its signature integrity must
 * hold, and it must pass schema validation for its namespace. The validation methods store the
 * reader they create in inherited fields, and the report generation then reads those fields to get
 * signers and feed the data source, so validation must run first. retornaTipoArquivo separately
 * classifies a term file by the namespace of its root element.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.escrituracao;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.xml.LerXML;
import br.gov.tordetra.comum.xml.ValidarXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleSchemas;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.ControleValidarTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorArquivoComplementar;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.termo.LeitorTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.ControleVisualizarTermoComplementar;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceNotificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceTermoAutenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.DataSourceTermoDesautenticacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorNotificacao;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.termocomplementar.datasource.LeitorTermoDesautenticacao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

import org.w3c.dom.Document;

/**
 * Classe responsável por gerar o termo complementar a partir do âmbito da
 * escrituração para visualização do termo complementar.
 * 
 */
public class ControleVisualizarTermoComplementarEscrituracao extends ControleVisualizarTermoComplementar {

	
    /**
     * The term files are matched against the hash of the imported file computed without its
     * signature, so signing the bookkeeping does not change the value compared with hsEsc.
     */
    @Override
    protected String getHashEscrituracao(EntidadeDeArquivoImportado entidadeDeArquivoImportado) {
	return entidadeDeArquivoImportado.getHashArquivoSemAssinatura();
    }
   
    /**
     * Gera o termo complementar a partir da visualização da escrituração.
     * 
     * @param entidadeArquivoImportado
     * @param parametros
     * @param caminhoTermo 
     * @return 
     * @throws ExcecaoAssinatura 
     */
    public IRelatorio gerarRelatorioVisualizarTermoComplementar(EntidadeDeArquivoImportado entidadeArquivoImportado, ParametroCabecalhoRodape parametros, String caminhoTermo) throws ExcecaoAssinatura{
    	
    	// Stays null and is returned when the state is none of the handled ones or when the
    	// expected term file does not exist on disk.
    	IRelatorio relatorio = null;
    	
    	// Added to the header/footer parameters before they are converted to ParametrosRelatorio
    	// on the next step.
    	parametros.put("formaEscrituracaoContabil", EnumFormaEscrituracao.get(entidadeArquivoImportado.getFormaEscrituracao().getId()).getDescricao());
    	
    	ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(parametros);
    	adicionarFormatacaoPadrao(parametrosRelatorio);
    	
    	// Starts empty and is replaced by the verified signer list in the branches that use one;
    	// the notification branch never reads it.
    	List<DadosAssinatura> assinantes = new ArrayList<DadosAssinatura>();
    	JasperReport desenhoRelatorio; 
    	
		// Each branch first checks that its term file exists, then validates it (validation throws
		// on any mismatch), then builds the Relatorio from the report design for that term.
		if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.AUTENTICADO)){
			
			// For an authenticated file the term lives at a path ControleArquivos derives from
			// caminhoTermo, not at the entity's own complementary file location.
			String caminhoArquivo = ControleArquivos.getSingleton().getCaminhoAutenticacao(caminhoTermo);
			if(new File(caminhoArquivo).exists()){ 
				// Must run before obterListaAssinanteDaEscrituracao because it is what assigns
				// leitorTermoAutenticacao, which the next lines read.
				isAutenticacaoValido(entidadeArquivoImportado, caminhoArquivo);
				desenhoRelatorio = EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO.getRelatorio();
				assinantes = obterListaAssinanteDaEscrituracao(entidadeArquivoImportado, leitorTermoAutenticacao);
				return new Relatorio(new DataSourceTermoAutenticacao(leitorTermoAutenticacao, assinantes), desenhoRelatorio, parametrosRelatorio);
			}
			
		}else if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOB_EXIGENCIA) || 
				 entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.INDEFERIDO)){
			
			// Both the under-requirement and the rejected states are shown with the same
			// notification report.
			if(new File(ControleArquivos.getSingleton().getCaminhoNotificacao(caminhoTermo)).exists()){
				// The notification design uses three sub-report designs, passed here under these
				// parameter keys.
				parametros.put("caminhoSubTipoNotificacao", EnumRelatorios.SUB_INFORMAR_TIPO_NOTIFICACAO.getRelatorio());
				parametros.put("caminhoSubConsAdicionais",  EnumRelatorios.SUB_CONS_ADICIONAIS_NOTIFICACAO.getRelatorio());
				parametros.put("caminhosubOutrosMotivos",   EnumRelatorios.SUB_OUTROS_MOTIVOS_NOTIFICACAO.getRelatorio());
				isNotificacaoValido(entidadeArquivoImportado, ControleArquivos.getSingleton().getCaminhoNotificacao(caminhoTermo));
				// Creates a new reader on the same notification path that isNotificacaoValido just
				// read, and the data source is built from this new one.
				leitorNotificacao = new LeitorNotificacao(ControleArquivos.getSingleton().getCaminhoNotificacao(caminhoTermo));
				desenhoRelatorio = EnumRelatorios.VISUALIZAR_NOTIFICACAO.getRelatorio();
				return new Relatorio(new DataSourceNotificacao(leitorNotificacao,entidadeArquivoImportado), desenhoRelatorio, parametrosRelatorio);
			}		
			
		} else if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
			
			// In view-only mode the term file is taken directly from the location recorded on the
			// entity instead of a path derived from caminhoTermo; the file is then handled exactly
			// like an authentication term.
			String caminhoArquivo = entidadeArquivoImportado.getLocalizacaoArquivoComplementar();
			if(new File(caminhoArquivo).exists()){ 
				isAutenticacaoValido(entidadeArquivoImportado, caminhoArquivo);
				desenhoRelatorio = EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO.getRelatorio();
				assinantes = obterListaAssinanteDaEscrituracao(entidadeArquivoImportado, leitorTermoAutenticacao);
				return new Relatorio(new DataSourceTermoAutenticacao(leitorTermoAutenticacao, assinantes), desenhoRelatorio, parametrosRelatorio);
			}
			
		} else if(entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.DESAUTENTICADO)){
			
			// isDesautenticacaoValido assigns leitorTermoDesutenticacao, which the signer lookup
			// and data source below depend on.
			String caminhoArquivo = ControleArquivos.getSingleton().getCaminhoDesautenticacao(caminhoTermo);
			if(new File(caminhoArquivo).exists()){ 
				isDesautenticacaoValido(entidadeArquivoImportado,caminhoArquivo);
				desenhoRelatorio = EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO.getRelatorio();
				assinantes = obterListaAssinanteDaEscrituracao(entidadeArquivoImportado, leitorTermoDesutenticacao);
				return new Relatorio(new DataSourceTermoDesautenticacao(leitorTermoDesutenticacao,assinantes), desenhoRelatorio, parametrosRelatorio);
			}
		}
        // Reached only when no branch returned, so the result is null.
        return relatorio;
    }
    
    /**
     * Obtém a lista de assinantes da escrituração a partir das assinaturas do arquivo complementar. 
     * 
     * @param entidadeArquivoImportado
     * @param leitor
     * @return
     * @throws ExcecaoAssinatura
     */
    private  List<DadosAssinatura> obterListaAssinanteDaEscrituracao(EntidadeDeArquivoImportado entidadeArquivoImportado, LeitorArquivoComplementar leitor) throws ExcecaoAssinatura {
    	
    	// Returned as null when the reader is neither an authentication nor a de-authentication
    	// reader, for example a notification reader.
    	List<DadosAssinatura> infoAssinaturas = null;
    	ControleValidarTermoAutenticacao controle = new ControleValidarTermoAutenticacao();
    	
    	// Both branches pass their reader's signatures to the same
    	// verificarAssinaturasTermoAutenticacao, so de-authentication signers are checked the same
    	// way as authentication signers.
    	if (leitor instanceof LeitorTermoAutenticacao) {
    		infoAssinaturas = controle.verificarAssinaturasTermoAutenticacao(entidadeArquivoImportado, 
    																		((LeitorTermoAutenticacao) leitor).obterAssinaturasEscrituracao());
    	} else if (leitor instanceof LeitorTermoDesautenticacao) {
    		infoAssinaturas = controle.verificarAssinaturasTermoAutenticacao(entidadeArquivoImportado,
    																		((LeitorTermoDesautenticacao) leitor).obterAssinaturasEscrituracao());
    	}
    	
    	return infoAssinaturas;
    }

	@Override
	protected boolean isNotificacaoValido(EntidadeDeArquivoImportado entidadeArquivoImportado, String caminhoArquivo) throws ExcecaoAssinatura {
		// Never changes, so the method either returns true or throws; callers learn of failure
		// only through the exception.
		boolean retorno = true;
		
        // Stores the reader in the inherited field so later steps can use the notification that
        // was just read.
        this.leitorNotificacao = new LeitorNotificacao(caminhoArquivo);
        
        // Guarded here so the equals call below has a non-null receiver; a file with no unsigned
        // hash fails as "signature not found".
        if(getHashEscrituracao(entidadeArquivoImportado) == null){
        	throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ASSINATURA_NAO_ENCONTRADA.getMensagem());
        }

        // The notification must refer to this exact file: its idArq hsEsc attribute must equal the
        // unsigned hash, otherwise the bookkeeping mismatch error is raised.
        if (!getHashEscrituracao(entidadeArquivoImportado).equals(leitorNotificacao.retornaConteudoXML("docSPEDContabil/notificacao/idArq/@hsEsc"))) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ESCR.getMensagem());
        }

        // Checks that the signed content of the notification is intact before its structure is
        // validated.
        if (!leitorNotificacao.testaIntegridadeRequerimento()) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ASSINADO.getMensagem());
        }

        // The DOM is parsed from the notification path and checked against the schema
        // ControleSchemas resolves for the notification namespace; a schema failure throws the
        // format error.
        try {
            // obtem o XML como DOM
            Document dom = LerXML.obterUnicaInstancia().getDOM(ControleArquivos.getSingleton().getCaminhoNotificacao(caminhoArquivo), true);
            // valida XML de acordo com schema
            if (!ValidarXML.obterUnicaInstancia().isXMLValido(dom, ControleSchemas.obterUnicaInstancia()
            								.getSchema("http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao", dom))) {
                throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO.getMensagem());
            }
        } catch (ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
        }
		return retorno;
	}

	@Override
	protected boolean isAutenticacaoValido(EntidadeDeArquivoImportado entidadeArquivoImportado, String caminhoArquivo)	throws ExcecaoAssinatura {
    	
		boolean retorno = true;
		
		// Assigned before any check so that, on success, generation can read signers and data from
		// this field.
		this.leitorTermoAutenticacao = new LeitorTermoAutenticacao(caminhoArquivo);
    	
        // No null guard here: the hash is compared directly with the idArq hsEsc attribute of the
        // authentication term, and a mismatch raises the bookkeeping error.
        if (!getHashEscrituracao(entidadeArquivoImportado).equals(leitorTermoAutenticacao.retornaConteudoXML("docSPEDContabil/autenticacao/idArq/@hsEsc"))) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ESCR.getMensagem());
        }

        // The signature integrity check comes before schema validation, so a tampered file is
        // reported as a signature problem even if it is also malformed.
        if (!leitorTermoAutenticacao.testaIntegridadeRequerimento()) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ASSINADO.getMensagem());
        }

        // Validated against the schema registered for the authentication namespace; a document
        // that parses but does not conform throws the format error.
        try {
            // obtem o XML como DOM
            Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo, true);
            // valida XML de acordo com schema
            if (!ValidarXML.obterUnicaInstancia().isXMLValido(dom, ControleSchemas.obterUnicaInstancia()
            													     .getSchema("http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", dom))) {
                throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO.getMensagem());
            }
        } catch (ExcecaoManipulacaoXML e) {
            // Both XML failures are logged at SEVERE and turned into the same system-error
            // exception, with the original as cause.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
        } catch (ExcecaoXMLMalFormado e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
        }
        
		return retorno;
	}

	@Override
	protected boolean isDesautenticacaoValido(EntidadeDeArquivoImportado entidadeArquivoImportado, String caminhoArquivo) throws ExcecaoAssinatura {
		
		boolean retorno = true;
		
		// Stored in the inherited field that generation later passes to the signer lookup and the
		// de-authentication data source.
		this.leitorTermoDesutenticacao = new LeitorTermoDesautenticacao(caminhoArquivo);
		
        // The hash is read from the desautenticacao element's idArq hsEsc attribute, which the
        // de-authentication term must match to belong to this file.
        if (!getHashEscrituracao(entidadeArquivoImportado).equals(leitorTermoDesutenticacao.retornaConteudoXML("docSPEDContabil/desautenticacao/idArq/@hsEsc"))) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ESCR.getMensagem());
        }

        // A de-authentication term whose signed content fails the integrity test is rejected with
        // the signature error.
        if (!leitorTermoDesutenticacao.testaIntegridadeRequerimento()) {
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_ASSINADO.getMensagem());
        }

        // Checked against the de-authentication schema; nonconformance throws the format error,
        // and parse failures are logged and wrapped below.
        try {
            // obtem o XML como DOM
            Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo, true);
            // valida XML de acordo com schema
            if (!ValidarXML.obterUnicaInstancia().isXMLValido(dom, ControleSchemas.obterUnicaInstancia()
            													 .getSchema("http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao", dom))) {
                throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_AUTENTICACAO_FORMATO.getMensagem());
            }
            
        } catch (ExcecaoManipulacaoXML e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
        } catch (ExcecaoXMLMalFormado e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
        }
        
        return retorno;
	}
	
	 /**
     * Retorna o tipo de arquivo do termo complementar a partir do âmbito da escrituração. 
     * 
     * @param entidadeArquivoImportado
     * @param caminhoArquivo
     * @return
     */
    public EnumEstadoEscrituracao retornaTipoArquivo(EntidadeDeArquivoImportado entidadeArquivoImportado, String caminhoArquivo) {
		// Checks run in order and each parses the file again. Example: a root element in the
		// notification namespace gives false for isAutenticacao, then true for isNotificacao, so
		// SOB_EXIGENCIA is returned. INDEFERIDO is never returned here, and the entity argument is
		// not consulted.
		if (isAutenticacao(caminhoArquivo))
		    	return EnumEstadoEscrituracao.AUTENTICADO;
		else if (isNotificacao(caminhoArquivo))
		    	return EnumEstadoEscrituracao.SOB_EXIGENCIA;
		else if (isDesautenticacao(caminhoArquivo))
		    	return EnumEstadoEscrituracao.DESAUTENTICADO;
		// No namespace matched any of the three term types.
		return null;
	}

    /**
     * Verifica se o arquivo é do tipo autenticação. 
     * 
     * @param caminhoArquivo
     * @return
     */
    private boolean isAutenticacao(String caminhoArquivo) {
		boolean retorno = true;
		try {
		    Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo, true);	    
		    // Only the root element's namespace URI is compared, ignoring case; the file's content
		    // is not checked here.
		    retorno = dom.getDocumentElement().getNamespaceURI().equalsIgnoreCase("http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao");
		    return retorno;
		} catch (ExcecaoManipulacaoXML e) {
		    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		    // Parse failures are logged and rethrown as a system error, so classification throws
		    // instead of returning false.
		    throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		} catch (ExcecaoXMLMalFormado e) {
		    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		    throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
    }
		
    /**
     * Verifica se o arquivo é do tipo notificação. 
     * 
     * @param caminhoArquivo
     * @return
     */
    private boolean isNotificacao(String caminhoArquivo) {
		boolean retorno = true;
		try {
		    Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo, true);
		    // Compared against the notification namespace, ignoring case, the same way the
		    // authentication check works.
		    retorno = dom.getDocumentElement().getNamespaceURI().equalsIgnoreCase("http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao");
		    return retorno;
		} catch (ExcecaoManipulacaoXML e) {
		    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		    // As in isAutenticacao, an unreadable or malformed file ends classification with a
		    // system-error exception.
		    throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		} catch (ExcecaoXMLMalFormado e) {
		    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		    throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
    }
		
    /**
     * Verifica se o arquivo é do tipo desautenticação. 
     * 
     * @param caminhoArquivo
     * @return
     */
    private boolean isDesautenticacao(String caminhoArquivo) {
		boolean retorno = true;
		try {
		    Document dom = LerXML.obterUnicaInstancia().getDOM(caminhoArquivo, true);
		    // Last namespace tried by retornaTipoArquivo; a false here leads the caller to return
		    // null.
		    retorno = dom.getDocumentElement().getNamespaceURI().equalsIgnoreCase("http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao");
		    return retorno;
		} catch (ExcecaoManipulacaoXML e) {
		    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		    // Parse failures are logged at SEVERE and wrapped in a system-error exception with the
		    // original cause.
		    throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		} catch (ExcecaoXMLMalFormado e) {
		    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		    throw FabricaExcecao.getExcecaoConsultaSituacao(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
		}
    }
}
