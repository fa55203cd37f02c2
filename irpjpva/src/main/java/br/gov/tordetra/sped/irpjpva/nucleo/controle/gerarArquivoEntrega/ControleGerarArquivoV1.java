/*
 * Writes an escrituração held in its own database out to a delivery file at a chosen path, then
 * checks the result. It first checks write permission and the descriptor state, then opens
 * persistence. A hashing reader turns the records into an input stream and also writes control
 * lines to a temporary file. That stream is copied to the destination with progress, and the
 * copy's hash, size, location and the GERADA_PARA_ENTREGA state are set on the escrituração. The
 * control file is then hashed and compared with the escrituração's stored security hash. A
 * mismatch reverts the state to EM_EDICAO and deletes the output. The escrituração is saved only
 * when the file's last line begins with |9999|.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.comum.arquivo.FileInputStreamComProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.mensagem.ExcecaoNaoChecada;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IControleGerarArquivo;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IInteracaoGerarArquivo;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.stream.CopiaStreamComHashAcaoProgressiva;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaComHash;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * IControleGerarArquivo v1 - Serviço de geração do arquivo para entrega.
 *
 */
@VersaoModuloQueUtilizaServico(idModulo="MODULO_GERAL_PVA", versaoInicial=1, versaoFinal=1)
@VersaoServico(interfaceServico=IControleGerarArquivo.class, versao=1)
public class ControleGerarArquivoV1 implements IControleGerarArquivo {

	/**
	 * Returns true only after a full, verified write. Refusals, cancellation, an integrity
	 * mismatch and the handled file errors return false. Other failures are rethrown as unchecked
	 * exceptions.
	 */
	public boolean gerarArquivoEntrega(IEscrituracao escrituracao, String caminhoDestino, IMostrarProgresso mostrarProgresso, IInteracaoGerarArquivo interacaoUsuario) {
		
		boolean canceladoOuErro = false;
		InputStreamComProgresso inputStream = null;
		FileOutputStream outputStream = null;
		try{
		// Backslashes become forward slashes before the path is used for the permission check, the
		// output stream, the size read and the stored location.
		caminhoDestino = caminhoDestino.replace('\\', '/');

		//Verificando permissões de escrita no caminho de destino do arquivo.
		if(!ControleArquivos.getSingleton().verificaPermissaoGravacao(caminhoDestino, 
								              MensagensSistema.MSG_ERRO_GRAVANDO_ARQ.getMensagem(),
								              interacaoUsuario)){
			// This early return leaves canceladoOuErro false, so the finally block deletes
			// nothing.
			return false;
		}
		
		// Both casts in this method require an Escrituracao. Any other IEscrituracao fails in the
		// generic catch and is wrapped.
		if(!((Escrituracao)escrituracao).getEnumXmlDescritorEscrituracao().isAtivo() && 
		   		!ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo()){
		    return false;
	    }

		ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor()).abrirPersistencia(escrituracao.getNomeBD(), escrituracao.getDescritor(), configuracoes);
		    
		String nomeArquivo = "controleHashEntrega";
		// The temporary file collects the hash control lines that the reader writes through pw, in
		// append mode.
		File arquivo = File.createTempFile(nomeArquivo, ".txt");
		PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(arquivo, true)));
		ILeitorEscrituracao leitorEscrituracao = new LeitorEscrituracaoDaPersistenciaComHash(persistencia, escrituracao.getDescritor(), pw);
		inputStream = ControleEscrituracao.getSingleton().getInputStreamExportarEscrituracao(leitorEscrituracao,
                									(Escrituracao)escrituracao,
                									persistencia);

		// The destination file is created or overwritten here.
		outputStream = new FileOutputStream(caminhoDestino);
		CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressiva = new CopiaStreamComHashAcaoProgressiva(inputStream, outputStream);
		mostrarProgresso.setTituloAcao("Gerando arquivo para entrega...");//$NON-NLS-1$
		ControleProgresso controleProgresso = new ControleProgresso (copiaStreamAcaoProgressiva, mostrarProgresso);
		// Runs the copy with progress display. Cancellation arrives at the
		// ExcecaoProcessoCanceladoOuFechado catch, which flags the partial file for deletion.
		controleProgresso.iniciar();
		String hash = copiaStreamAcaoProgressiva.getResultadoProcessamento();
		
		// The size is read only after the copy has completed, so it is the full written length.
		File file = new File(caminhoDestino);
		escrituracao.setTamanhoSemAssinatura(file.length());
		escrituracao.setHashArquivoDisco(hash);
		((Escrituracao)escrituracao).setHashArquivoSemAssinatura(hash);
		((Escrituracao)escrituracao).setEstado(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
		((Escrituracao)escrituracao).setLocalizacaoArquivo(caminhoDestino);
		
			if( arquivo != null && pw != null ){
		
				// Closing pw flushes the buffered control lines before the temporary file is read
				// back.
				pw.close();
				File arquivoOut = File.createTempFile("controleHashOut", ".txt");
						
				InputStreamComProgresso inputStreamHash = new FileInputStreamComProgresso(arquivo.getAbsolutePath());
				FileOutputStream outputStreamHash = new FileOutputStream(arquivoOut);
						
				// The control file is copied to a throwaway file only to compute its hash. Both
				// temporary files are deleted afterwards.
				CopiaStreamComHashAcaoProgressiva copiaStreamAcaoProgressivaHash = new CopiaStreamComHashAcaoProgressiva(inputStreamHash, outputStreamHash);
				mostrarProgresso.setTituloAcao("Finalizando validação...");//$NON-NLS-1$
				ControleProgresso controleProgressoHash = new ControleProgresso (copiaStreamAcaoProgressivaHash, mostrarProgresso);
				controleProgressoHash.iniciar();
				String hashCalculado = copiaStreamAcaoProgressivaHash.getResultadoProcessamento();
				inputStreamHash.close();
				outputStreamHash.close();
				arquivoOut.delete();
				arquivo.delete();

				String hashBanco = ((Escrituracao)escrituracao).getHashSeguranca();
				arquivo.delete();
				// The check is skipped when either hash is null. Only two differing non-null
				// values reject the file.
				if(hashBanco!=null && hashCalculado!=null && !hashBanco.equals(hashCalculado)){
					((Escrituracao)escrituracao).setEstado(EnumEstadoEscrituracao.EM_EDICAO);
					// The reverted EM_EDICAO state is saved so the escrituração is not left marked
					// as ready for delivery.
					PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar((Escrituracao)escrituracao);
					// The rejected file is deleted here. canceladoOuErro stays false, so finally
					// does not delete it again.
					ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ERRO_INTEGRIDADE_GERACAO_ARQUIVO.getMensagem());
					return false;
				}
			}   
	  
		String ultimaLinha;
		// Reads the last line of the escrituração's file, whose location was set to caminhoDestino
		// above.
		ultimaLinha = UtilEscrituracao.ultimaLinha((Escrituracao)escrituracao);
		if(ultimaLinha.startsWith("|9999|")){//$NON-NLS-1$
			PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar((Escrituracao)escrituracao);
			return true;
		}else{
			// This throw reaches the ExcecaoRegistroCorrompido catch below. That catch shows an
			// error and returns false, and because the flag is not set, the written file is kept.
			throw new br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido();	
		}
		}catch(ExcecaoProcessoCanceladoOuFechado e){
			// This flag makes finally delete the partially written destination file.
			canceladoOuErro = true;
			return false;
		}catch(ExcecaoRegistroCorrompido e){
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_GERACAO_ARQUIVO.getMensagem());
			return false;
		}catch(ExcecaoArquivo e){
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			return false;
		}catch(Exception e){
			// ExcecaoArquivo as a cause is shown to the user, ExcecaoNaoChecada is rethrown as is,
			// and anything else is wrapped. In every case the destination is deleted in finally.
			canceladoOuErro = true;
			if(e.getCause() instanceof ExcecaoArquivo){
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
				return false;
			}else if(e instanceof ExcecaoNaoChecada){
				throw (ExcecaoNaoChecada)e;
			}else{
				throw new ExcecaoNaoChecadaGerarArquivo("Erro ao gerar arquivo para entrega", e);}
		}finally{
			// Close failures are ignored so that the second close and the deletion still run.
			try{
				if(inputStream != null){
					inputStream.close();
				}
			}catch(Exception ex){
			}
			try{
				if(outputStream != null){
					outputStream.close();
				}
			}catch(Exception ex){
			}
			// Only cancellation and the generic error path delete the destination. A direct
			// ExcecaoArquivo or a corrupted last line leaves the file in place.
			if(canceladoOuErro){
				ControleArquivos.getSingleton().apagarArquivo(caminhoDestino);
			}
		}
		
	}

}
