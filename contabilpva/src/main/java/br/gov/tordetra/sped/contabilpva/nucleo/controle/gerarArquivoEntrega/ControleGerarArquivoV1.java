/*
 * Writes an escrituração from its persistence database into a text file. Each method opens the
 * persistence, wraps it in a reader and asks ControleEscrituracao for the text as an InputStream.
 * It then copies that stream to the destination file while hashing it and reporting progress.
 * gerarArquivoEntrega also stores the file's size, hash, state and path in the Escrituracao,
 * checks that the last line starts with "|9999|" and saves the entity. exportarArquivo only writes
 * the file. Both close what they opened in finally and delete the file when canceladoOuErro was
 * set.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.mensagem.ExcecaoNaoChecada;
import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.stream.CopiaStreamComHashAcaoProgressiva;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.utilgeracaoarquivos.LeitorEscrituracaoComOrdenacao;
import br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao.LeitorEscrituracaoDaPersistenciaContabil;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Classe responsável por gerar o arquivo em texto que será entregue,
 * bem como por gerar um arquivo texto apenas para exportação.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleGerarArquivo.class, versao = 1)
public class ControleGerarArquivoV1 implements IControleGerarArquivo {

    /**
     * Returns true once the file is written, checked and the entity saved. It returns false when
     * write permission is refused, when the user cancels, and on a corrupted last line or a file
     * error. ExcecaoNaoChecada is rethrown as is, and any other exception is wrapped in
     * ExcecaoNaoChecadaGerarArquivo.
     */
    @Override
    public boolean gerarArquivoEntrega(Escrituracao escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario) {
        /*
         * Marca um erro (ao ler a escrituração ou ao gravar o arquivo)
         * ou o cancelamento do processo pelo usuário.
         */
        boolean canceladoOuErro = false;
        // Declared before the try so that finally closes only what was actually opened.
        IPersistencia persistencia = null;
        ILeitorEscrituracao leitorEscrituracao = null;
        InputStreamComProgresso inputStream = null;
        FileOutputStream outputStream = null;
        try {

            // Backslashes become forward slashes; this normalized path is used for writing, for
            // the size read back and for the stored location.
            caminhoDestino = caminhoDestino.replace('\\', '/');
            // Returning here still runs finally, but with canceladoOuErro false and nothing
            // opened, so no file is deleted.
            if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino,
                    MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem(), interacaoUsuario)) {
                return false;
            }

            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
            persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).
                    abrirPersistencia(
                            escrituracaoFiscal.getNomeBD(),
                            escrituracaoFiscal.getDescritor(),
                            configuracoes);
            // Delivery uses the sorting reader, while exportarArquivo uses
            // LeitorEscrituracaoDaPersistenciaContabil.
            leitorEscrituracao = new LeitorEscrituracaoComOrdenacao(persistencia,
                    escrituracaoFiscal.getDescritor());
            inputStream = ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(
                    leitorEscrituracao,
                    escrituracaoFiscal.getDescritor(),
                    persistencia
            );
            // Creates or truncates the destination; if opening fails, the exception reaches the
            // generic catch, gets wrapped, and the path is deleted.
            outputStream = new FileOutputStream(caminhoDestino);
            CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(
                    inputStream,
                    outputStream
            );
            mostrarProgresso.setTituloAcao("Gerando arquivo para entrega...");
            // The copy runs inside iniciar, so the hash below is read only after the whole stream
            // has been copied.
            ControleProgresso controleProgresso = new ControleProgresso((AcaoProgressiva) copiaStreamAcaoProgressiva,
                    mostrarProgresso);
            controleProgresso.iniciar();
            // The same hash fills both the on-disk and without-signature hash fields, and the size
            // is read back from the file at the destination path.
            String hash = copiaStreamAcaoProgressiva.getResultadoProcessamento();
            File file = new File(caminhoDestino);
            escrituracaoFiscal.setTamanhoSemAssinatura(file.length());
            escrituracaoFiscal.setHashArquivoDisco(hash);
            escrituracaoFiscal.setHashArquivoSemAssinatura(hash);
            escrituracaoFiscal.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            escrituracaoFiscal.setLocalizacaoArquivo(caminhoDestino);

            //Garantir a integridade do arquivo gerado.
            String ultimaLinha = UtilEscrituracao.ultimaLinha(escrituracaoFiscal);
            // The entity in memory has already been changed, but this check runs before it is
            // saved, so a file without the closing 9999 line never gets stored as
            // GERADA_PARA_ENTREGA.
            if (!ultimaLinha.startsWith("|9999|")) {
                throw new ExcecaoRegistroCorrompido();
            }

            PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracaoFiscal);

            return true;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            canceladoOuErro = true;
            return false;
        } catch (ExcecaoRegistroCorrompido erc) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
					MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
			return false;
		} catch (ExcecaoArquivo errArq) {
			canceladoOuErro = true;
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
					errArq.getMessage());
			return false;
		} catch (ExcecaoNaoChecada e) {
            canceladoOuErro = true;
            throw e;
        } catch (Exception e) {
            canceladoOuErro = true;
            //Não é bom deixar as exceções vagarem a esmo, por isso não é declarada
            //para ser lançada. Apesar disso, se ocorre uma pegamos e criamos novamente
            //para ela ser tratada como uma ExcecaoNaoChecadaGerarArquivo
            throw new ExcecaoNaoChecadaGerarArquivo("Erro ao gerar arquivo para entrega", e);
        } finally {
            // An exception from any close skips the closes after it in this block and goes to
            // TratadorExcecao instead of propagating; the deletion below still runs because it is
            // outside this inner try.
            try {
                if (persistencia != null) {
                    persistencia.fecharPersistencia();
                }
                if (leitorEscrituracao != null) {
                    leitorEscrituracao.fechar();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (ExcecaoLeitorEscrituracao | IOException e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }

            // Deletion happens only on cancellation or on the error paths that set the flag.
            if (canceladoOuErro) {
                ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
            }
        }
    }

    /**
     * Unlike gerarArquivoEntrega, it keeps backslashes in the path, leaves the Escrituracao
     * untouched and does not check the last line.
     */
    @Override
    public boolean exportarArquivo(Escrituracao escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario) {
        boolean canceladoOuErro = false;
        IPersistencia persistencia = null;
        ILeitorEscrituracao leitorEscrituracao = null;
        InputStreamComProgresso inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino,
                    MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem(), interacaoUsuario)) {
                return false;
            }
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
            persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).
                    abrirPersistencia(
                            escrituracaoFiscal.getNomeBD(),
                            escrituracaoFiscal.getDescritor(),
                            configuracoes);
            // The third argument is passed as false; this reader produces the text that is
            // exported.
            leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaContabil(
                    persistencia, escrituracaoFiscal.getDescritor(), false);
            inputStream = ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(
                    leitorEscrituracao,
                    escrituracaoFiscal.getDescritor(),
                    persistencia
            );
            outputStream = new FileOutputStream(caminhoDestino);
			CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(
					inputStream,
					outputStream
			);
            mostrarProgresso.setTituloAcao("Exportando arquivo...");
            ControleProgresso controleProgresso = new ControleProgresso((AcaoProgressiva) copiaStreamAcaoProgressiva, mostrarProgresso);
            controleProgresso.iniciar();
            // Success is reported as soon as the copy finishes, with no update to
            // escrituracaoFiscal.
            return true;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            canceladoOuErro = true;
            return false;
        } catch (ExcecaoArquivo errArq) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                    errArq.getMessage());
            return false;
        } catch (ExcecaoNaoChecada e) {
            canceladoOuErro = true;
            throw e;
        } catch (Exception e) {
            canceladoOuErro = true;
            //Não é bom deixar as exceções vagarem a esmo, por isso não é declarada
            //para ser lançada. Apesar disso, se ocorre uma pegamos e criamos novamente
            //para ela ser tratada como uma ExcecaoNaoChecadaGerarArquivo
            throw new ExcecaoNaoChecadaGerarArquivo("Erro ao exportar arquivo", e);
        } finally {
            // Same closing and handling as in gerarArquivoEntrega.
            try {
                if (persistencia != null) {
                    persistencia.fecharPersistencia();
                }
                if (leitorEscrituracao != null) {
                    leitorEscrituracao.fechar();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (ExcecaoLeitorEscrituracao | IOException e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }

            // Only cancellation, a rethrown ExcecaoNaoChecada or a wrapped exception leads to
            // deletion.
            if (canceladoOuErro) {
                ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
            }
        }
    }
}
