/*
 * Exports a bookkeeping from its embedded persistence into a .txt file and returns the hash
 * produced while copying. exportarEscrituracao opens the persistence and builds an object factory
 * from coordenador-validacao.xml, mapping in that persistence and a new SessaoVep. It then streams
 * the reader's output into the destination file under a ControleProgresso.
 * exportarEscrituracaoAlterandoStatus calls it, records size, hash, location and state
 * GERADA_PARA_ENTREGA on the entity, checks that the last line starts with |9999| and saves the
 * entity to the master database. A null return means the user declined or cancelled, or write
 * permission was refused.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.stream.CopiaStreamComHashAcaoProgressiva;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoExportacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.leitor.LeitorEscrituracaoDaPersistenciaPisCofins;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.FileOutputStream;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleExportarEscrituracao.class, versao = 1)
public class ControleExportarEscrituracao implements IControleExportarEscrituracao {

    /**
     * Reassigned on every exportarEscrituracao call, so after a call it holds the factory built
     * for the latest export.
     */
    protected FabricaObjetosVep fabricaObjetos;

    @Override
    public String exportarEscrituracaoAlterandoStatus(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao {
        try {
            // With an inactive descriptor the user is asked first; declining returns null before
            // any file is written.
            if (!escrituracao.getEnumXmlDescritorEscrituracao().isAtivo()) {
                if(!ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
                    return null;
                }
            }
            // Adds the extension when missing: "saida" becomes "saida.txt", but "saida.TXT"
            // becomes "saida.TXT.txt" because endsWith is case-sensitive.
            if (!caminhoDestino.endsWith(".txt")) {
                caminhoDestino += ".txt";
            }
            String hash = exportarEscrituracao(escrituracao, caminhoDestino, mostrarProgresso);
            // Null from the export means it was cancelled or not permitted, so the entity is left
            // untouched.
            if (hash == null) {
                return null;
            }
            File file = new File(caminhoDestino);
            // Length in bytes of the file that was just written.
            escrituracao.setTamanhoSemAssinatura(file.length());
            escrituracao.setHashArquivo(hash);
            escrituracao.setHashArquivoDisco(hash);
            escrituracao.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            escrituracao.setLocalizacaoArquivo(caminhoDestino);

            // If the last line does not start with |9999|, the exception thrown here is wrapped as
            // a system error by the generic catch. The fields set above then stay only in memory,
            // since atualizar is never reached.
            String ultimaLinha = UtilEscrituracao.ultimaLinha(escrituracao);
            if(!ultimaLinha.startsWith("|9999|")) {
                ExcecaoRegistroCorrompido erc = new ExcecaoRegistroCorrompido(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
                throw erc;
            }

            // An existing version is kept; the application's version fills it only when empty.
            if (Campo.verificaVazio(escrituracao.getVersaoPge())) {
                escrituracao.setVersaoPge(VersaoAplicativo.getVersaoProduto());
            }

            // Saved only after every check above has passed.
            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
            return hash;
        } catch (ExcecaoExportacao e) {
            throw e;
        } catch (ExcecaoArquivo e) {
            throw e;
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
    }

    @Override
    public String exportarEscrituracao(Escrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso) throws ExcecaoExportacao {

        // Set only on cancellation; the outer finally uses it to delete the partial file.
        boolean canceladoOuErro = false;
        String arquivoEscrituracao = escrituracao.getLocalizacaoArquivo();
        if (!caminhoDestino.endsWith(".txt")) {
            caminhoDestino += ".txt";
        }
        File arquivoDestino = new File(caminhoDestino);
        // For a bookkeeping with a linked file that is neither in editing nor validated, writing
        // over that same file is refused. File.equals compares abstract path names, so a relative
        // and an absolute path to one file do not match.
        if (arquivoEscrituracao != null && escrituracao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO && escrituracao.getEstado() != EnumEstadoEscrituracao.VALIDADA) {
            File arquivoVinculado = new File(arquivoEscrituracao);
            if (arquivoVinculado.equals(arquivoDestino)) {
                throw FabricaExcecao.getExcecaoExportacao(MensagensSistema.MSG_SUBSTITUICAO_ARQUIVO_VINCULADO.getMensagem());
            }
        }
        ILeitorEscrituracao leitorEscrituracao = null;
        String resultadoProcessamento;
        try {
            // Returns null without creating the destination file when the permission check fails.
            if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino, "%s")) {
                return null;
            }
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
            LeitorConfiguracaoXml leitor = new LeitorConfiguracaoXml(ControleExportarEscrituracao.class.getResourceAsStream("/vep/coordenador/coordenador-validacao.xml"));
            ConfiguracaoFabricaObjetos configFabrica = leitor.getConfiguracaoFabricaObjetos();
            // Registers the opened persistence and a fresh SessaoVep so the factory supplies these
            // instances.
            configFabrica.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
            configFabrica.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, new SessaoVep());
            fabricaObjetos = new FabricaObjetosVep(escrituracao.getDescritor(), configFabrica);
            leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaPisCofins(persistencia, escrituracao.getDescritor(), fabricaObjetos);
            // Both streams are closed automatically. FileOutputStream creates the destination file
            // or truncates it.
            try (InputStreamComProgresso inputStream = ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracao, persistencia, fabricaObjetos);
                    FileOutputStream outputStream = new FileOutputStream(arquivoDestino)) {
                CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
                mostrarProgresso.setTituloAcao("Exportando arquivo...");
                ControleProgresso controleProgresso = new ControleProgresso((AcaoProgressiva) copiaStreamAcaoProgressiva, mostrarProgresso);
                // Runs the copy with progress display; a cancellation surfaces as
                // ExcecaoProcessoCanceladoOuFechado, caught below.
                controleProgresso.iniciar();
                resultadoProcessamento = copiaStreamAcaoProgressiva.getResultadoProcessamento();
            } finally {
                // Runs after the try-with-resources has closed both streams, and also on failure.
                if (leitorEscrituracao != null){
                    leitorEscrituracao.fechar();
                }
            }
        } catch (ExcecaoArquivo e) {
            throw e;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // Cancellation is reported as a null result, not an exception, and the partial file is
            // removed in the finally block.
            canceladoOuErro = true;
            return null;
        } catch (Exception e) {
            // The flag stays false here, so any file already written is kept.
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } finally {
            if (canceladoOuErro){
                ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
            }
        }
        // The hash computed by the copy, returned to the caller.
        return resultadoProcessamento;
    }

}
