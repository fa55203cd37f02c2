/*
 * Signs a list of fiscal bookkeeping files with a certificate supplied through the
 * user-interaction object. assinarEscrituracao gets the certificate and password and starts a wait
 * dialog. The dialog's identifier and argument array match the @Aguarde identifier and the
 * parameters of inserirAssinatura. For each file, inserirAssinatura checks the closing record, the
 * descriptor status and a SHA-1 of the file against the stored hash. Only then does it call the
 * signer with a document-description attribute. After a successful signature the escrituração
 * moves to ASSINADA, its stored MD5 disk hash is refreshed and it is saved; the listaResultado
 * field is shared by both methods and rebuilt by each call.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura;

import br.gov.tordetra.assinatura.assinador.Assinador;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosDaEscrituracaoNaAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao.UtilEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import jsignnet.crypto.X509CertificadoWrapper;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Controle responsável pela assinatura das escriturações fiscais atendendo o {@link IControleAssinarEscrituracao}.
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAssinarEscrituracao.class, versao = 1)
public class ControleAssinarEscrituracaoV1 implements IControleAssinarEscrituracao {

    /**
     * Holds the results of the latest run; each call of either method replaces it, so two signings
     * running on one instance would overwrite each other's list.
     */
    private List<InfoResultadoProcessamento> listaResultado;

    public static final String AGUARDE_ASSINADO_ARQUIVO = "AGUARDE_ASSINADO_ARQUIVO";

    @Override
    public List<InfoResultadoProcessamento> assinarEscrituracao(
            List<EscrituracaoFiscal> listaEscrituracoesAAssinar, IMostrarProgresso mostrarProgresso,
            IInteracaoUsuarioAssinatura interacaoUsuarioAssinatura) {
        listaResultado = new ArrayList<InfoResultadoProcessamento>();
        X509CertificadoWrapper certificado = null;
        char[] senha = null;
        try {
            certificado = interacaoUsuarioAssinatura.getCertificado();
            if (certificado == null) {
                // Null, rather than an empty list, tells the caller that no certificate was given.
                listaResultado = null;
                return null;
            }
            // The password is requested only after a certificate has been obtained.
            senha = interacaoUsuarioAssinatura.getSenha();
            // The array order matches the parameters of inserirAssinatura: list, certificate,
            // password, interaction.
            DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal(), AGUARDE_ASSINADO_ARQUIVO, this,
                    new Object[]{listaEscrituracoesAAssinar, certificado, senha, interacaoUsuarioAssinatura});
            // The dialog's result becomes the result list through an unchecked cast.
            listaResultado = (List<InfoResultadoProcessamento>) janelaAguarde.iniciar();
        } catch (ExcecaoAssinatura e) {
            // Errors are only printed; the method then returns whatever listaResultado holds, such
            // as the empty list from the start if the dialog could not be created.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listaResultado;
    }

    /**
     * Produces one result per escrituração, in input order, holding either a success or an error
     * message; the checks before the try block are not covered by its catch.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Assinando arquivo(s)...", identificador = AGUARDE_ASSINADO_ARQUIVO)
    public List<InfoResultadoProcessamento> inserirAssinatura(
            List<EscrituracaoFiscal> listaEscrituracoesAAssinar, X509CertificadoWrapper certificado, char[] senha,
            IInteracaoUsuarioAssinatura interacaoUsuarioAssinatura) {

        listaResultado = new ArrayList<InfoResultadoProcessamento>();
        for (EscrituracaoFiscal escrituracaoFiscal : listaEscrituracoesAAssinar) {
            InfoResultadoProcessamento resultadoProcessamentoAssinaturaEscrituracao = new InfoResultadoProcessamento();
            resultadoProcessamentoAssinaturaEscrituracao.setEscrituracaoFiscal(escrituracaoFiscal);
            // A file counts as complete only when its last line is the closing |9999| record.
            String ultimaLinha = UtilEscrituracao.ultimaLinha(escrituracaoFiscal);
            if (!ultimaLinha.startsWith("|9999|")) {
                // Se não tiver a linha de encerramento do arquivo, não é válido ainda
                resultadoProcessamentoAssinaturaEscrituracao
                        .setRetornoProcessamento(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
                listaResultado.add(resultadoProcessamentoAssinaturaEscrituracao);
                continue;
            }
            // The user is asked only when the descriptor is inactive, and declining cancels this
            // file alone before the loop moves on.
            if (!escrituracaoFiscal.getEnumXmlDescritorEscrituracao().isAtivo()
                    && !interacaoUsuarioAssinatura
                            .continuarAssinaturaComArquivoCujaEstruturaFoiAlterada()) {
                resultadoProcessamentoAssinaturaEscrituracao
                        .setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_CANCELADA.getMensagem());
                listaResultado.add(resultadoProcessamentoAssinaturaEscrituracao);
                continue;
            }
            try {

                File arquivoEscrituracaoFiscal = new File(escrituracaoFiscal.getLocalizacaoArquivo());
                // A missing file gets a not-found message with its path, and that result is added
                // after the branch.
                if (!arquivoEscrituracaoFiscal.exists()) {
                    resultadoProcessamentoAssinaturaEscrituracao
                            .setRetornoProcessamento(String
                                    .format(MensagensSistema.MSG_ARQ_ESCRITURACAO_NAO_ENCONTRADO_SEM_HTML
                                            .getMensagem(), escrituracaoFiscal.getLocalizacaoArquivo()));
                } else {
                    // The SHA-1 over the file's full current length must equal the hash stored on
                    // the escrituração; any byte change makes them differ and leads to the
                    // modified-file message.
                    String HashCalculado = UtilitarioHash.geraHashSHA1(arquivoEscrituracaoFiscal,
                                                                       arquivoEscrituracaoFiscal.length());
                    if (HashCalculado.equals(escrituracaoFiscal.getHashArquivo())) {
                        // Até aqui, passou na verificação de hash detectando que as mudanças no arquivo
                        // foram realizadas pelo sistema, podendo prosseguir na geração da assinatura.
                        Assinador assinadorFiscal = new Assinador();
                        byte[] hashArquivo =
                                UtilitarioHash.getHashBytes(HashCalculado);
                        // The OID constant comes from IControleAssinarEscrituracao, which
                        // documents it as the CAPICOM document-description attribute.
                        ASN1ObjectIdentifier documentDescriptionOid =
                                new ASN1ObjectIdentifier(OID_ATRIBUTO_CAPICOM_DOCUMENT_DESCRIPTION);
                        // The attribute carries the application version, the descriptor id and the
                        // descriptor version used in validation, formatted by
                        // DadosDaEscrituracaoNaAssinatura.
                        DadosDaEscrituracaoNaAssinatura dadosEscrituracao =
                                new DadosDaEscrituracaoNaAssinatura(
                                        VersaoCorrenteAplicativo.getVersao(),
                                        escrituracaoFiscal.getEnumXmlDescritorEscrituracao().getIdDescritor(),
                                        escrituracaoFiscal.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
                        // getBytes() uses the platform default charset, so for non-ASCII text the
                        // attribute bytes depend on it.
                        ASN1Set descriptionSet =
                                new DERSet(new DEROctetString(dadosEscrituracao.getDadosFormatados()
                                        .getBytes()));
                        Attribute documentDescription = new Attribute(documentDescriptionOid, descriptionSet);
                        // The attributes are keyed by their OID, and this is the only attribute
                        // passed to the signer.
                        Hashtable hashTableAtributos = new Hashtable();
                        hashTableAtributos.put(documentDescriptionOid, documentDescription);
                        String retornoProcessamentoAssinatura =
                                assinadorFiscal.assinar(hashArquivo, escrituracaoFiscal.getLocalizacaoArquivo(),
                                                              certificado, senha, hashTableAtributos);
                        // The signer reports success with the exact string OK; any other return is
                        // used as the error message.
                        if (retornoProcessamentoAssinatura.equals("OK")) {
                            // The MD5 is taken after signing, so the stored disk hash matches the
                            // file as it stands once signed; the SHA-1 field is not changed here.
                            escrituracaoFiscal.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracaoFiscal.getLocalizacaoArquivo())));
                            resultadoProcessamentoAssinaturaEscrituracao
                                    .setRetornoProcessamento(MensagensSistema.MSG_ASSINATURA_SUCESSO
                                            .getMensagem());
                            // Alterar o estado
                            escrituracaoFiscal.setEstado(EnumEstadoEscrituracao.ASSINADA);
                            // The state is set before saving so that it is persisted; if saving
                            // fails, the message is replaced by the database error while the
                            // object in memory keeps ASSINADA.
                            try {
                                // Salva a escrituração
                                PersistenciaFiscalPVA
                                        .getSingleton()
                                        .getFabricaDaoMaster()
                                        .getDaoEscrituracaoFiscal()
                                        .atualizar(escrituracaoFiscal);
                            } catch (Exception e) {
                                resultadoProcessamentoAssinaturaEscrituracao
                                        .setRetornoProcessamento(MensagensSistema.MSG_BD_ERRO_LENDO
                                                .getMensagem());
                            }
                        } else {
                            resultadoProcessamentoAssinaturaEscrituracao
                                    .setRetornoProcessamento(retornoProcessamentoAssinatura);
                        }
                    } else {
                        resultadoProcessamentoAssinaturaEscrituracao
                                .setRetornoProcessamento(MensagensSistema.MSG_ARQUIVO_MODIFICADO.getMensagem());
                    }
                }
                // Every branch of the if above reaches this line, so each file that passed the
                // early checks is added exactly once.
                listaResultado.add(resultadoProcessamentoAssinaturaEscrituracao);
            } catch (Exception e) {
                // An exception here skips the add above, so the escrituracao is recorded here with
                // the exception text as its result.
                e.printStackTrace();
                // toString gives the exception class name followed by its message, if one exists.
                resultadoProcessamentoAssinaturaEscrituracao.setRetornoProcessamento(e.toString());
                listaResultado.add(resultadoProcessamentoAssinaturaEscrituracao);
            }
        }

        // The returned list is also left in listaResultado.
        return listaResultado;
    }
}
