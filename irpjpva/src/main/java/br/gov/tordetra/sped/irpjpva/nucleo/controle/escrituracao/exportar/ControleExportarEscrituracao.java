/*
 * Writes an escrituração stored in its VEP persistence out to a file while computing a hash of the
 * copied bytes. Optionally, it then marks the record as generated for delivery.
 * exportarEscrituracaoAlterandoStatus calls exportarEscrituracao and treats a null hash as
 * "nothing to do". exportarEscrituracao refuses to overwrite the linked file, checks write
 * permission and opens the persistence. It then generates the Parte B balances and builds an
 * object factory from the validation coordinator XML, bound to that persistence. Finally, it
 * copies a progress-reporting stream into the destination under a progress control. A cancelled or
 * failed copy deletes the partially written destination.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.exportar;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.comum.nucleo.interacaousuario.InteracaoUsuario;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.stream.CopiaStreamComHashAcaoProgressiva;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Controle utilizado para exportar uma escrituracao.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExportarEscrituracao.class, versao = 1)
public class ControleExportarEscrituracao implements IControleExportarEscrituracao {

    /**
     * Replaced on every call to exportarEscrituracao with a factory bound to that call's
     * persistence, so it reflects only the most recent export.
     */
    protected FabricaObjetosVep fabricaObjetos;

    /**
     * Returns the hash of the exported file, or null when the user declines an inactive descriptor
     * or when the export itself returns null after a permission refusal or a cancellation.
     */
    public String exportarEscrituracaoAlterandoStatus(IEscrituracao iEscrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao {
        try {
            Escrituracao escrituracao = (Escrituracao) iEscrituracao;

            // Não prossegue se o descritor for inativo e o usuário não desejar continuar
            if (!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo() && !ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
                // The user declined to continue with an inactive descriptor, so no file is written
                // and the record is left unchanged.
                return null;
            }

            String hash = exportarEscrituracao(escrituracao, caminhoDestino, mostrarProgresso);
            // A null hash means no usable file was produced, so the record's size, hashes and
            // state are not touched.
            if (hash == null) {
                return null;
            }
            File arquivo = new File(caminhoDestino);
            // The size is read from the file that was just written, so it counts the bytes
            // actually on disk.
            escrituracao.setTamanhoSemAssinatura(arquivo.length());
            escrituracao.setHashArquivo(hash);
            escrituracao.setHashArquivoDisco(hash);
            escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            escrituracao.setLocalizacaoArquivo(caminhoDestino);
            // The record fields above are already set in memory, but they are saved only if the
            // last exported line begins with "|9999|"; otherwise an ExcecaoRegistroCorrompido is
            // thrown before the update below.
            if (!escrituracao.getUltimaLinha().startsWith("|9999|")) {
                ExcecaoRegistroCorrompido erc = new ExcecaoRegistroCorrompido(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
                throw erc;
            }
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
            return hash;
        } catch (ExcecaoExportacao e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }

    @Override
    public String exportarEscrituracao(IEscrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao {
        // Set only on a progress error or a cancellation, and checked in finally to decide whether
        // the destination file is deleted.
        boolean canceladoOuErro = false;
        String arquivoEscrituracao = escrituracao.getLocalizacaoArquivo();
        File arquivoDestino = new File(caminhoDestino);

        // Não permitir sobreescrever o arquivo do qual a escrituração se originou
        if (arquivoEscrituracao != null && escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO
                && escrituracao.getEstado() != EnumEstadoEscrituracao.VALIDADA) {
            File arquivoVinculado = new File(arquivoEscrituracao);

            if (arquivoVinculado.equals(arquivoDestino)) {
                throw FabricaExcecao.getExcecaoExportacao(MensagensSistema.MSG_SUBSTITUICAO_ARQUIVO_VINCULADO.getMensagem());
            }
        }

        try {
            // When permission is refused, null is returned before any file is opened, and the flag
            // stays false, so nothing is deleted.
            if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino, "%s", InteracaoUsuario.getSingleton())) {
                return null;
            }

            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(),
                    escrituracao.getDescritor(), configuracoes);
            
            // Gera os saldos da parte B antes da exportação
            IControleGerarSaldosParteB controleSaldosM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(
                IControleGerarSaldosParteB.class);
            // The balances are generated against the same open persistence before the export
            // stream is built, so the exported content includes them.
            controleSaldosM500.setDescritor(escrituracao.getDescritor());
            controleSaldosM500.setPersistencia(persistencia);
            UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Gerando Saldos por Conta Padrão...", controleSaldosM500);
            
            LeitorConfiguracaoXml leitor = new LeitorConfiguracaoXml(
                    ControleExportarEscrituracao.class.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml"));
            ConfiguracaoFabricaObjetos configFabrica = leitor.getConfiguracaoFabricaObjetos();

            // Registering the open persistence and a new SessaoVep lets the factory built below
            // supply these exact instances for those interfaces.
            configFabrica.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
            configFabrica.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, new SessaoVep());

            fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabrica);
            ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracao.getDescritor());
            InputStreamComProgresso inputStream = ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao,
                    (Escrituracao) escrituracao, persistencia);
            // Creating the stream creates or truncates the destination file, so from here on a
            // cancellation must remove the partial file.
            FileOutputStream outputStream = new FileOutputStream(arquivoDestino);
            CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);

            mostrarProgresso.setTituloAcao("Exportando arquivo...");
            ControleProgresso controleProgresso = new ControleProgresso((AcaoProgressiva) copiaStreamAcaoProgressiva, mostrarProgresso);
            // Runs the copy under the progress control; the hash is only read after this returns
            // normally.
            controleProgresso.iniciar();

            return copiaStreamAcaoProgressiva.getResultadoProcessamento();
        } catch (ExcecaoAcaoProgressiva e) {
            canceladoOuErro = true;
            // The progress wrapper's cause is unwrapped when it is an ExcecaoArquivo; any other
            // cause becomes a RuntimeException. In both cases the partial file is deleted.
            if (e.getCause() instanceof ExcecaoArquivo) {
                throw (ExcecaoArquivo) e.getCause();
            } else {
                throw new RuntimeException(e);
            }
        } catch (ExcecaoArquivo e) {
            throw e;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // Cancellation is not an error for the caller: null is returned and the partial file
            // is deleted in finally.
            canceladoOuErro = true;
            return null;
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } finally {
            // Deletion happens only when the flag was set by one of the two handlers above.
            if (canceladoOuErro) {
                ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
            }
        }
    }

}
