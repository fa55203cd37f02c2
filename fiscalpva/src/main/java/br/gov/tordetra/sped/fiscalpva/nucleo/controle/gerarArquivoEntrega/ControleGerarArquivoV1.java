/*
 * Writes a bookkeeping record's contents, read back from its persistence store, into a text file,
 * in four variants. Each method opens the record's store and wraps it in a reader. It gets an
 * export input stream from ControleEscrituracaoFiscal and hands that stream and a FileOutputStream
 * to CopiaStreamComHashAcaoProgressiva, which ControleProgresso runs while reporting to the
 * caller's progress display. The two delivery methods then put size, hash, state and path on the
 * record, and save the record only when the file's last line starts with |9999|; the export
 * methods stop after the copy. On cancellation or an unexpected error, the finally block deletes
 * the partly written file.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoDominioNaoChecada;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao.UtilEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Registered as version 1 of the IControleGerarArquivo service, for module MODULO_GERAL_PVA
 * versions 1 through 1. The class keeps no fields, so each call works only from its arguments and
 * the shared singletons.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleGerarArquivo.class, versao = 1)
public class ControleGerarArquivoV1 implements IControleGerarArquivo {

    /**
     * Returns true once a checked delivery file is written and the record is saved. Returns false
     * when write permission is refused, when the user declines to go on with an inactive
     * descriptor, or on cancellation. A last line not starting with |9999| raises
     * ExcecaoRegistroCorrompido, which is rethrown before the generic catch can wrap it. That path
     * leaves the flag false, so the written file stays and the record is not saved.
     */
    @Override
    public boolean gerarArquivoEntrega(EscrituracaoFiscal escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
        // Set only by the cancel and generic-error paths; finally reads it to decide on deletion,
        // so the early permission and descriptor returns leave any existing file alone.
        boolean canceladoOuErro = false;
        try {
            // Backslashes become forward slashes, so C:\out\a.txt is checked, written and stored
            // on the record as C:/out/a.txt.
            caminhoDestino = caminhoDestino.replace('\\', '/');
            // This variant of the check may involve the user; the batch methods call the
            // SemInteracao one instead.
            if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacao(caminhoDestino, MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem()))
                return false;
            
            // An inactive descriptor blocks generation only if the user chooses not to proceed;
            // for an active one, short-circuit evaluation skips the question.
            if ((!escrituracaoFiscal.getEnumXmlDescritorEscrituracao().isAtivo() && !ControleEscrituracaoFiscal.getSingleton().usuarioDesejaProsseguirComDescritorInativo()))
                return false;
                
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
            // The store is opened by the record's database name and descriptor, and the reader and
            // export stream built on it feed the copy below.
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).abrirPersistencia(escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);
            ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracaoFiscal.getDescritor());
            InputStreamComProgresso inputStream = ControleEscrituracaoFiscal.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracaoFiscal, persistencia);
            // Creating the stream creates or truncates the destination before any byte is copied,
            // so failures from here on rely on finally to remove it.
            FileOutputStream outputStream = new FileOutputStream(caminhoDestino);
            CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
            mostrarProgresso.setTituloAcao("Gerando arquivo para entrega...");
            ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
            // iniciar runs the copy under the progress display; the hash is read only after it
            // returns, once every byte has passed through the digest.
            controleProgresso.iniciar();
            
            String hash = copiaStreamAcaoProgressiva.getResultadoProcessamento();
            
            // The copy action closes the output stream when its run ends, so the length read here
            // is the full written size.
            File file = new File(caminhoDestino);
            escrituracaoFiscal.setTamanhoSemAssinatura(file.length());
            escrituracaoFiscal.setHashArquivo(hash);
            // The same hash is stored as both the file hash and the on-disk hash, since the file
            // was just written from exactly those bytes.
            escrituracaoFiscal.setHashArquivoDisco(hash);
            escrituracaoFiscal.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            escrituracaoFiscal.setLocalizacaoArquivo(caminhoDestino);
            // The record's location was set just above, so this reads the last line of the file
            // just written.
            String ultimaLinha =  UtilEscrituracao.ultimaLinha(escrituracaoFiscal);
            if (!ultimaLinha.startsWith("|9999|")) {
				ExcecaoRegistroCorrompido erc = new ExcecaoRegistroCorrompido(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
            	throw erc;
            }
            // Saving comes only after the trailer check, so a rejected file never marks the stored
            // record as generated, even though the in-memory object already holds the new state.
            PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoFiscal);
            return true;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            canceladoOuErro = true;
            return false;
        } catch (ExcecaoRegistroCorrompido erc) {
        	 throw erc;
        } catch (Exception e) {
            canceladoOuErro = true;
            if (e instanceof ExcecaoDominioNaoChecada) {
                throw (ExcecaoDominioNaoChecada) e;
            } else {
                throw new ExcecaoDominioNaoChecada("erro ao gerar arquivo para entrega", e);
            }
        } finally {
            if (canceladoOuErro)
                ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoDestino);
        }
    }

	/**
	 * Batch counterpart of gerarArquivoEntrega. It never prompts, picks a free file name instead
	 * of overwriting, and reports the outcome in a RetornoProcessamentoMultiplo rather than
	 * through a boolean or ExcecaoRegistroCorrompido. An inactive descriptor only sets a note,
	 * which the later success or failure message overwrites.
	 */
	@Override
	public RetornoProcessamentoMultiplo gerarArquivoParaEntrega(EscrituracaoFiscal escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
		boolean canceladoOuErro = false;
        // Starts as failed and not cancelled, so each early return reports failure unless a field
        // is set otherwise.
        RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();
        retorno.setSucesso(false);
        retorno.setCancelou(false);
        try {
        	Arquivo arquivo = new Arquivo(caminhoDestino);
        	int count = 1;
        	// Renames until the name is free. report.txt becomes report_1.txt; if that also
        	// exists, the two characters before the dot (_1) are cut, giving report_2.txt. The new
        	// name always ends in .txt, whatever the original extension.
        	while(arquivo.exists()){
        		if (count == 1){
        			caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.')) + "_"+ count+".txt";
        		}else{
        			caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.')-2) + "_"+ count+".txt";
        		}
        		arquivo = new Arquivo(caminhoDestino);
        		count++;
        	}
            // Uses the check without user interaction; a refusal becomes the returned message
            // instead of a dialog.
            if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacaoSemInteracao(caminhoDestino, MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem())){
            	retorno.setSucesso(false);
            	retorno.setMensagemRetornada(MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem());
                return retorno;
            }
            
            if ((!escrituracaoFiscal.getEnumXmlDescritorEscrituracao().isAtivo())){
            	retorno.setMensagemRetornada("gravado com descritor não ativo.");
            }
                
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).abrirPersistencia(escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);
            ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracaoFiscal.getDescritor());
            InputStreamComProgresso inputStream = ControleEscrituracaoFiscal.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracaoFiscal, persistencia);
            FileOutputStream outputStream = new FileOutputStream(caminhoDestino);
            CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
            mostrarProgresso.setTituloAcao("Gerando arquivos para entrega...");
            ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
            controleProgresso.iniciar();
            
            String hash = copiaStreamAcaoProgressiva.getResultadoProcessamento();
            
            File file = new File(caminhoDestino);
            escrituracaoFiscal.setTamanhoSemAssinatura(file.length());
            escrituracaoFiscal.setHashArquivo(hash);
            escrituracaoFiscal.setHashArquivoDisco(hash);
            escrituracaoFiscal.setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            escrituracaoFiscal.setLocalizacaoArquivo(caminhoDestino);
            String ultimaLinha =  UtilEscrituracao.ultimaLinha(escrituracaoFiscal);
            // Only a file ending in a |9999| line is saved to the record store and reported as a
            // success. Otherwise the file stays on disk and the generation-error message is
            // returned.
            if (ultimaLinha.startsWith("|9999|")) {
            	PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoFiscal);
                retorno.setSucesso(true);
                retorno.setMensagemRetornada("Gerado com sucesso.");
                return retorno;
            }
            retorno.setMensagemRetornada(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
            retorno.setSucesso(false);
            return retorno;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            canceladoOuErro = true;
            retorno.setMensagemRetornada("Geração cancelada pelo usuário.");
            retorno.setCancelou(true);
            return retorno;
        } catch (ExcecaoRegistroCorrompido erc) {
        	retorno.setMensagemRetornada(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
            retorno.setSucesso(false);
            return retorno;       
        } catch (Exception e) {
            // Unexpected errors still propagate as ExcecaoDominioNaoChecada, after finally deletes
            // the file.
            canceladoOuErro = true;
            retorno.setSucesso(false);
            retorno.setCancelou(true);
            if (e instanceof ExcecaoDominioNaoChecada) {
                throw (ExcecaoDominioNaoChecada) e;
            } else {
                throw new ExcecaoDominioNaoChecada("erro ao gerar arquivo para entrega", e);
            }
        } finally {
            if (canceladoOuErro)
                ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoDestino);
        }
	}

    /**
     * Copies the store's contents to caminhoDestino, using the path exactly as given, and checks
     * nothing afterwards: no hash, size, trailer or record update. The reader gets an extra false
     * argument that the delivery methods do not pass. Returns false on refused permission or on
     * cancellation, and deletes the file only on cancellation or error.
     */
    @Override
    public boolean exportarArquivo(EscrituracaoFiscal escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
        boolean canceladoOuErro = false;
        try {
            if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacao(caminhoDestino, MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem()))
                return false;
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).abrirPersistencia(escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);
            ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracaoFiscal.getDescritor(), false);
            InputStreamComProgresso inputStream = ControleEscrituracaoFiscal.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracaoFiscal, persistencia);
            FileOutputStream outputStream = new FileOutputStream(caminhoDestino);
            CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
            mostrarProgresso.setTituloAcao("Exportando arquivo...");
            ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
            controleProgresso.iniciar();
            return true;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            canceladoOuErro = true;
            return false;
        } catch (Exception e) {
            canceladoOuErro = true;
            if (e instanceof ExcecaoDominioNaoChecada) {
                throw (ExcecaoDominioNaoChecada) e;
            } else {
                throw new ExcecaoDominioNaoChecada("erro ao exportar arquivo", e);
            }
        } finally {
            if (canceladoOuErro)
                ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoDestino);
        }
    }

    /**
     * Export without user interaction for batches. It picks a free name with the same _n.txt
     * scheme as gerarArquivoParaEntrega and reports through a RetornoProcessamentoMultiplo instead
     * of a boolean.
     */
    @Override
    public RetornoProcessamentoMultiplo exportarMultiplosArquivos(EscrituracaoFiscal escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
        boolean canceladoOuErro = false;
        RetornoProcessamentoMultiplo retorno = new RetornoProcessamentoMultiplo();
        retorno.setSucesso(false);
        retorno.setCancelou(false);
        try { 
        	Arquivo arquivo = new Arquivo(caminhoDestino);
        	int count = 1;
        	while(arquivo.exists()){
        		if (count == 1){
        			caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.')) + "_"+count+".txt";
        		}else{
        			caminhoDestino = caminhoDestino.substring(0, caminhoDestino.lastIndexOf('.')-2) + "_"+ count+".txt";
        		}
        		arquivo = new Arquivo(caminhoDestino);
        		count++;
        	}
            if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacaoSemInteracao(caminhoDestino, MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem())) {
            	retorno.setSucesso(false);
            	retorno.setMensagemRetornada(MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem());
                return retorno;
            }
           
            ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
            IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).abrirPersistencia(escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);
            ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracaoFiscal.getDescritor(), false);
            InputStreamComProgresso inputStream = ControleEscrituracaoFiscal.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracaoFiscal, persistencia);
            FileOutputStream outputStream = new FileOutputStream(caminhoDestino);
            CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
            // The title shows only the file name, the text after the last platform separator. With
            // no separator, lastIndexOf gives -1, so the whole path is shown.
            mostrarProgresso.setTituloAcao("Exportando arquivo:" + caminhoDestino.substring(caminhoDestino.lastIndexOf(File.separator) + 1, caminhoDestino.length()));
            ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
            controleProgresso.iniciar();
            
            retorno.setMensagemRetornada("Exportado com sucesso.");
            retorno.setCancelou(false);
            retorno.setSucesso(true);
            return retorno;
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
        	retorno.setMensagemRetornada("Exportação cancelada pelo usuário.");
            retorno.setCancelou(true);
            retorno.setSucesso(false);
            return retorno;
        } catch (Exception e) {
        	retorno.setSucesso(false);
            retorno.setCancelou(true);
            canceladoOuErro = true;
            if (e instanceof ExcecaoDominioNaoChecada) {
                throw (ExcecaoDominioNaoChecada) e;
            } else {
                throw new ExcecaoDominioNaoChecada("erro ao exportar arquivo", e);
            }
        } finally {
            if (canceladoOuErro)
                ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoDestino);
        }
    }
    
   
	/**
	 * Follows exportarArquivo step by step, writing the export to the file at caminhoDestino; only
	 * the message of wrapped exceptions differs.
	 */
	@Override
	public boolean gerarEmMemoriaArquivoMoldePreValidacao(EscrituracaoFiscal escrituracaoFiscal, String caminhoDestino, IMostrarProgresso mostrarProgresso) {
		boolean canceladoOuErro = false;
		 try {
			 if (!ControleArquivos.obterUnicaInstancia().verificaPermissaoGravacao(caminhoDestino, MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem()))
				 return false;
			 ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracaoFiscal.getConfiguracaoCamadaPersistenciaVep(escrituracaoFiscal);
			 IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracaoFiscal.getDescritor()).abrirPersistencia(escrituracaoFiscal.getNomeBD(), escrituracaoFiscal.getDescritor(), configuracoes);
			 ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaDefault(persistencia, escrituracaoFiscal.getDescritor(), false);
			 InputStreamComProgresso inputStream = ControleEscrituracaoFiscal.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao, escrituracaoFiscal, persistencia);
			 FileOutputStream outputStream = new FileOutputStream(caminhoDestino);
			 CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
			 mostrarProgresso.setTituloAcao("Exportando arquivo...");
			 ControleProgresso controleProgresso = new ControleProgresso(copiaStreamAcaoProgressiva, mostrarProgresso);
			 controleProgresso.iniciar();
			 return true;
		 } catch (ExcecaoProcessoCanceladoOuFechado e) {
				canceladoOuErro = true;
				return false;
		 } catch (Exception e) {
				canceladoOuErro = true;
				if (e instanceof ExcecaoDominioNaoChecada) {
					throw (ExcecaoDominioNaoChecada) e;
				} else {
					throw new ExcecaoDominioNaoChecada("erro ao gerar arquivo molde do pré-validador", e);
				}
		} finally {
			if (canceladoOuErro)
				ControleArquivos.obterUnicaInstancia().apagarArquivo(caminhoDestino);
		}
	}
}
