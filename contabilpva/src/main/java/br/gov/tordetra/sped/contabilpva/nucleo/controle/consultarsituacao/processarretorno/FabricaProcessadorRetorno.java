/*
 * Picks and builds, by reflection, the processor that reads a situation-query reply in that
 * reply's layout version. The version is read from the document and its dots are turned into
 * underscores. The result is appended to the package and base name held in IProcessadorRetorno,
 * and the class found is created with the imported entity and the wait dialog. One instance is
 * shared through obterUnicaInstancia.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.processarretorno;

import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleSchemas;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FabricaProcessadorRetorno {
	
    //O caminho dos pacotes de classes de validação
    public static final String PACOTE_CLASSES_VALIDACAO = "sped.contabil.controle.consultarsituacao.validarretorno.";
    
    //O nome base das classes de validação
    public static final String NOME_CLASSES_VALIDACAO = "ValidarRetorno";
    
    private FabricaProcessadorRetorno(){
    	
    }
    
    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized FabricaProcessadorRetorno obterUnicaInstancia(){
    	if (unicaInstancia == null){
    		unicaInstancia = new FabricaProcessadorRetorno();
    	}
    	return unicaInstancia;
    }
    
	private static FabricaProcessadorRetorno unicaInstancia;
    
	
	/**
	 * Obtém o processador apropriado para a versao do arquivo que contém o retorno
	 * @param retorno
	 * @param entidadeArquivoImportado
	 * @param janelaAguarde
	 * @return O processador apropriado
	 */
    public IProcessadorRetorno getProcessadorPara(Node retorno, EntidadeDeArquivoImportado entidadeArquivoImportado, DialogAguarde janelaAguarde){
		try {
			// The node must be a whole DOM Document, and any other node fails this cast outside
			// the handled exceptions.
			Document dom = (Document)retorno;
			
			//Obtém a versão do layout desse documento
			String versao = ControleSchemas.obterUnicaInstancia().getVersao("http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", dom);
						
			// For version "1.00" this loads ProcessadorRetorno1_00 in the processarretorno
			// package, which needs a public constructor taking (EntidadeDeArquivoImportado,
			// DialogAguarde).
			return (IProcessadorRetorno)Class.forName(IProcessadorRetorno.PACOTE_CLASSES_VALIDACAO + IProcessadorRetorno.NOME_CLASSES_VALIDACAO 
								+ versao.replace(".", "_")).getConstructor(EntidadeDeArquivoImportado.class, DialogAguarde.class).newInstance(entidadeArquivoImportado, janelaAguarde);
		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
			// A version with no matching class, or with a class that cannot be instantiated, is
			// reported as an unsupported version.
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_VERSAO_NAO_SUPORTADA.getMensagem());
		} catch (ExcecaoArquivo e) {
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem(), e);
		} catch (IllegalArgumentException | SecurityException | InvocationTargetException | NoSuchMethodException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e); 
			// A missing constructor, or one that throws, is only logged, so callers must handle a
			// null processor.
			return null;
		}
	}

}
