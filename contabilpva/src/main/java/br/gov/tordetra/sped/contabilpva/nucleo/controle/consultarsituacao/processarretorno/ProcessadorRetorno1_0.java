package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.processarretorno;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.xml.EnumEncoding;
import br.gov.tordetra.comum.xml.EscreverXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.AssinaturaXML;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.ControleXmlBinding;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml.XMLX509KeySelector;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0.ConsultaSituacaoResultadoType;
import br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0.DocumentoSPEDContabilType;
import br.gov.tordetra.sped.contabilpva.tiposcomuns1_0.SituacaoType;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.io.File;
import java.math.BigInteger;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Responsavel por processar o retorno de uma consulta de situacao de uma escrituracao.
 */
public class ProcessadorRetorno1_0 implements IProcessadorRetorno {
    
    EntidadeDeArquivoImportado entidadeArquivoImportado;
    DialogAguarde janelaAguarde;
    
    public ProcessadorRetorno1_0(EntidadeDeArquivoImportado entidadeArquivoImportado, DialogAguarde janelaAguarde) {
        this.entidadeArquivoImportado = entidadeArquivoImportado;
        this.janelaAguarde = janelaAguarde;
    }
    
    /**
     * Processa o xml de retorno.
     * 
     * @param documentRetornado xml de retorno.
     * @return objeto preenchido com informacoes da consulta
     */
    @Override
    public RetornoSituacaoEscrituracao processarRetorno(Document documentRetornado) throws ExcecaoBanco {
        try {
            // Recupera informacoes do arquivo de retorno.
            DocumentoSPEDContabilType docConsultaRetorno = (DocumentoSPEDContabilType) ControleXmlBinding.obterUnicaInstancia().
                    getDocSpedContabil("http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", documentRetornado);
            SituacaoType situacao = docConsultaRetorno.getConsSituacaoResult().getSituacao();
            EnumEstadoEscrituracao estado = null;

            // Verifica inconsistencia do xml de retorno.
            validarArquivoRetorno(docConsultaRetorno);
            // Processa os arquivos XMLs complementares recebidos no retorno.
            if(situacao != null) {
                // Verifica e grava o arquivo complementar recebido na consulta e atualiza o banco.
                estado = EnumEstadoEscrituracao.valueOf(docConsultaRetorno.getConsSituacaoResult().getSituacao().toString());
                ControleEscrituracao getSingleton = ControleEscrituracao.getSingleton();
                if (getSingleton.isEstadoComArquivoComplementar(estado)) {
                    // Validation comes before choosing a path and writing. A complementary file
                    // with a mismatched hash or a bad signature throws before anything reaches
                    // disk or the entity.
                    Document domArquivoComplementar = validarArquivoComplementar(estado, documentRetornado);
                    if (estado.equals(EnumEstadoEscrituracao.AUTENTICADO)) {
                        entidadeArquivoImportado.setLocalizacaoArquivoComplementar(ControleArquivos.getSingleton().getCaminhoAutenticacao(entidadeArquivoImportado.getLocalizacaoArquivo()));
                    } else {
                        if(estado.equals(EnumEstadoEscrituracao.DESAUTENTICADO)) {
                            entidadeArquivoImportado.setLocalizacaoArquivoComplementar(ControleArquivos.getSingleton().getCaminhoDesautenticacao(entidadeArquivoImportado.getLocalizacaoArquivo()));
                        } else {
                            entidadeArquivoImportado.setLocalizacaoArquivoComplementar(ControleArquivos.getSingleton().getCaminhoNotificacao(entidadeArquivoImportado.getLocalizacaoArquivo()));
                        }
                    }
                    // The order is write the file, hash the file as stored on disk, then set the
                    // state. The hash therefore covers the bytes actually saved, not the in-memory
                    // DOM.
                    janelaAguarde.setTituloAcao("Armazenando arquivo complementar...");
                    gravarArquivoComplementar(entidadeArquivoImportado.getLocalizacaoArquivoComplementar(), domArquivoComplementar);
                    
                    // guarda hash do arquivo complementar
                    entidadeArquivoImportado.setHashArquivoComplementar(UtilitarioHash.geraHashSHA1(new File(entidadeArquivoImportado.getLocalizacaoArquivoComplementar())));
                    entidadeArquivoImportado.setEstado(estado);
                    
                } else if(estado.equals(EnumEstadoEscrituracao.SUBSTITUIDO)) {
                    entidadeArquivoImportado.setEstado(estado);
                    entidadeArquivoImportado.setLocalizacaoArquivoComplementar("");
                    entidadeArquivoImportado.setHashArquivoComplementar("");
                } else {
                    // Any other state reported by the service is stored as TRANSMITIDA, not as the
                    // reported state. The complementary fields are cleared.
                    entidadeArquivoImportado.setEstado(EnumEstadoEscrituracao.TRANSMITIDA);
                    entidadeArquivoImportado.setLocalizacaoArquivoComplementar("");
                    entidadeArquivoImportado.setHashArquivoComplementar("");
                }
                entidadeArquivoImportado.setProtocolo(docConsultaRetorno.getConsSituacaoResult().getProtocolo());
                // Only Escrituracao and DadoAgregado are persisted. Another subtype gets its
                // fields updated in memory only.
                if(entidadeArquivoImportado instanceof Escrituracao) {
                    atualizarEscrituracaoNoBanco((Escrituracao)entidadeArquivoImportado);
                } else if(entidadeArquivoImportado instanceof DadoAgregado) {
                    atualizarDadoAgregadoNoBanco((DadoAgregado)entidadeArquivoImportado);
                }
            }
            RetornoSituacaoEscrituracao retorno = new RetornoSituacaoEscrituracao();
            // estado stays null when the return has no situation. In that case the result carries
            // no situation text.
            preencherRetorno(docConsultaRetorno.getConsSituacaoResult(), retorno, estado);
            return retorno;
        } catch (ExcecaoBanco e) {
            // Se houve erro na hora de alterar a escrituracao no banco, deleta o arquivo gravado.
            new File(entidadeArquivoImportado.getLocalizacaoArquivoComplementar()).delete();
            // The original exception is rethrown after the cleanup, so callers still see the
            // database failure.
            throw e;
        }
    }

    /**
     * Valida se o retorno recebido na consulta de situacao refere-se a escrituracao digital sendo consultada.
     */
    private void validarArquivoRetorno(DocumentoSPEDContabilType docConsultaRetorno) {
        // Stays empty for entity types other than Escrituracao and DadoAgregado, so the comparison
        // below fails unless the returned hash is also empty.
        String hashAComparar = "";
        if (entidadeArquivoImportado instanceof Escrituracao) {
            hashAComparar = entidadeArquivoImportado.getHashArquivoSemAssinatura();
        } else if (entidadeArquivoImportado instanceof DadoAgregado) {
            hashAComparar = ((DadoAgregado)entidadeArquivoImportado).getHashEscrituracaoSemAssinatura();
        }
        
        // Valida se o hash da escrituracao armazenado na importacao esta de acordo com o hash
        // do arquivo de retorno.
        if (!docConsultaRetorno.getConsSituacaoResult().getHashEsc().toUpperCase().equals(hashAComparar.toUpperCase())) {
            throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
        }
        
        // Valida se o NIRE/CNPJ da escrituracao sendo consultada esta de acordo com o NIRE/CNPJ
        // informado no XML de retorno.
        if (Campo.verificaVazio(entidadeArquivoImportado.getNire())) {
            // With no NIRE on the imported entity, the returned number is matched against the CNPJ
            // instead. It must have at most 14 digits and equal the CNPJ read as a long, so
            // leading zeros do not matter: CNPJ "00123456000190" matches a returned 123456000190.
            if (String.valueOf(docConsultaRetorno.getConsSituacaoResult().getNire()).length() > 14 
                    || !docConsultaRetorno.getConsSituacaoResult().getNire().equals(BigInteger.valueOf(Long.parseLong(entidadeArquivoImportado.getCnpj())))) {
                throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
            }
        } else {
            // With a NIRE present, the returned number may have at most 11 digits and must equal
            // the NIRE read as a number. A NIRE or CNPJ that is not numeric makes Long.parseLong
            // throw NumberFormatException here.
            if (String.valueOf(docConsultaRetorno.getConsSituacaoResult().getNire()).length() > 11
                    || !docConsultaRetorno.getConsSituacaoResult().getNire().equals(BigInteger.valueOf(Long.parseLong(entidadeArquivoImportado.getNire())))) {
                throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_PARAM_INCONSISTENTES.getMensagem());
            }
        }
    }
    
    /**
     * Verifica se o arquivo complementar recebido via consulta de situacao pode ser associado a 
     * escrituracao sendo consultada.
     * @param estado estado da escrituracao definido na consulta de situacao
     * @param retorno xml retornado na consulta
     * @return xml do arquivo complementar para ser armazenado.
     */
    private Document validarArquivoComplementar(EnumEstadoEscrituracao estado, Document retorno) {
        Document arquivoComplementar;
        Node nodoArquivoComp = null;
        // Recupera a raiz de acordo com o estado da escrituracao consultada.
        // Raiz = Primeira tag do xml que representara o arquivo complementar
        if (estado.equals(EnumEstadoEscrituracao.AUTENTICADO)) {
            nodoArquivoComp = retorno.getElementsByTagNameNS("http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", "docSPEDContabil").item(0);
        } else if (estado.equals(EnumEstadoEscrituracao.DESAUTENTICADO)) {
            nodoArquivoComp = retorno.getElementsByTagNameNS("http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao", "docSPEDContabil").item(0);
        } else {
            nodoArquivoComp = retorno.getElementsByTagNameNS("http://www.sped.fazenda.gov.br/SPEDContabil/Notificacao", "docSPEDContabil").item(0);            
        }
        try {
            arquivoComplementar = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        // A root element with no children is treated the same as a missing one. Nothing is
        // imported and the method ends with the not-received error.
        if (nodoArquivoComp != null && nodoArquivoComp.getChildNodes().getLength() > 0) {
            // importNode copies the subtree into the new document. A node from another document
            // cannot be appended directly.
            nodoArquivoComp = arquivoComplementar.importNode(nodoArquivoComp, true);
            arquivoComplementar.appendChild(nodoArquivoComp);
        }

        // Reaching here with a non-null node means it was imported into arquivoComplementar. The
        // hash check runs before the signature check, so a foreign file is rejected with the
        // invalid-file message.
        if (arquivoComplementar != null && nodoArquivoComp != null) {
            // Valida hashEsc registrado no arquivo complementar de acordo com o hash do arquivo
            // importado pelo usuario.
            compararHashsArqComplementarEsc(arquivoComplementar);
            // Valida a assinatura do arquivo complementar
            verificarAssinatura(arquivoComplementar);
            return arquivoComplementar;
        } else {
            throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ARQ_AUTENTICACAO_NAO_RECEBIDO.getMensagem());
        }
    }
    
    /**
     * Valida a assinatura do xml do arquivo complementar.
     */
    private void verificarAssinatura(Document dom) {
        try {
            if (!AssinaturaXML.obterUnicaInstancia().isAssinaturaOk(dom, new XMLX509KeySelector())) {
                throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_AUTENTICACAO_ASSINADO.getMensagem());
            }
        } catch (ExcecaoAssinatura e) {
            // A signature processing error is reported with the same message as a signature that
            // fails verification.
            throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_AUTENTICACAO_ASSINADO.getMensagem());
        }
    }

    /**
     * Valida o hash da escrituracao do arquivo complementar.
     */
    private void compararHashsArqComplementarEsc(Document dom) {
        String hashEscArqComp;
        try {
            // Any missing piece, whether no idArq element, no attributes or no hsEsc attribute,
            // ends up in the catch. All of them become a format error.
            hashEscArqComp = dom.getElementsByTagName("idArq").item(0).getAttributes().getNamedItem("hsEsc").getNodeValue();
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_AUTENTICACAO_FORMATO.getMensagem());    
        }
        
        String hashAComparar = "";
        if (entidadeArquivoImportado instanceof Escrituracao) {
            hashAComparar = entidadeArquivoImportado.getHashArquivoSemAssinatura();
        } else if (entidadeArquivoImportado instanceof DadoAgregado) {
            hashAComparar = ((DadoAgregado)entidadeArquivoImportado).getHashEscrituracaoSemAssinatura();
        }

        // Case-insensitive, as in the return validation. The expected hash is empty for entity
        // types other than the two handled.
        if (!hashAComparar.toUpperCase().equals(hashEscArqComp.toUpperCase())) {
            throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ARQ_AUTENTICACAO_INVALIDO.getMensagem());
        }
    }
        
    /** 
     * Grava o xml do arquivo complementar recebido no retorno do webservice.
     */
    private void gravarArquivoComplementar(String caminhoArquivoDestino, Node domArquivoComplementar) {
        try {
            EscreverXML.obterUnicaInstancia().gravarXML(caminhoArquivoDestino, domArquivoComplementar, EnumEncoding.UTF_8);
        } catch (ExcecaoManipulacaoXML e) {
            // The message names the destination folder, not the file, since the folder is where
            // the write had to succeed.
            throw FabricaExcecao.getExcecaoArquivo(String.format(MensagensSistema.MSG_ARQ_AUTENTICACAO_IMPOSSIVEL_GRAVAR.getMensagem(), new File(caminhoArquivoDestino).getParent()), e);
        }
    }
    
    /**
     * Altera a escrituracao no banco.
     * @throws ExcecaoBanco 
     */
    private void atualizarEscrituracaoNoBanco(Escrituracao escrituracao) throws ExcecaoBanco {
        PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
    }
    
    /**
     * Altera o dado agregado no banco.
     * @throws ExcecaoBanco 
     */
    private void atualizarDadoAgregadoNoBanco(DadoAgregado dag) throws ExcecaoBanco {
        PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoDadoAgregado().atualizar(dag);
    }

    /**
     * Preenche o objeto de retorno com informacoes do consultarSituacaoResult
     * @param consResult informacao recuperada no xml de retorno.
     * @param retorno coletor de informacao
     * @param estado atual da escrituracao
     */
    private void preencherRetorno(ConsultaSituacaoResultadoType consResult, RetornoSituacaoEscrituracao retorno, EnumEstadoEscrituracao estado) {
        // The consultation date is converted from the XML calendar type to GregorianCalendar.
        retorno.setDataConsulta(consResult.getDtCons().toGregorianCalendar());
        retorno.setNumProtocolo(consResult.getProtocolo());
        retorno.setHashSubstituido(consResult.getHashEscSubst());
        retorno.setRetVerif(consResult.getRetVerif());
        if (estado != null) {
            retorno.setSituacao(estado.toString());
        }
    }
}
