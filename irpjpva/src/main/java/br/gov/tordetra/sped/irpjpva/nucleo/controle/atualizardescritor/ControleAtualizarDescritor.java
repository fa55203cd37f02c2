/*
 * Moves an escrituração that is stored in the database onto its current descriptor by exporting
 * it, deleting it and importing it again. The public atualizarDescritor picks a folder, asks the
 * user to confirm, and builds a text file name. It then runs the annotated boolean overload
 * through UtilAguardeSwing, using the identifier "ATUALIZAR_DESCRITOR". That overload exports to
 * the file, removes the stored escrituração and its file, and validates and imports the export
 * with the current descriptor. It then regenerates records and marks the result as being edited.
 * The field atualizada passes an escrituração loaded from the export back to the caller.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.atualizardescritor;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorEscrituracaoDeArquivoHierarquicoECF;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar.ControleImportarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.gerarArquivoEntrega.ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.io.File;

import javax.swing.JOptionPane;

@VersaoModuloQueUtilizaServico(idModulo="MODULO_GERAL_PVA",versaoInicial=1,versaoFinal=1)
@VersaoServico(interfaceServico=IControleAtualizarDescritor.class,versao=1)
public class ControleAtualizarDescritor implements IControleAtualizarDescritor {

	/**
	 * Fallback folder under the user's home directory, used when no source file path is given or
	 * its parent folder does not exist.
	 */
	private static final String USER_HOME = System.getProperty("user.home") + File.separator + "SpedEcf";
	/**
	 * Set only when the caller supplies no in-memory escrituração; it is never reset here, so it
	 * holds the value loaded by the most recent such call.
	 */
	private Escrituracao atualizada;
	
	@Override
	public Escrituracao getEscrituracaoAtualizada() {
		return atualizada;
	}
	
	/**
	 * Called reflectively by its identifier, so its parameter order must match the Object[] built
	 * in the public overload. Returns false only when a step after the deletion throws; a null
	 * export hash skips all work and still returns true.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Atualizando descritor da escrituração...", identificador = "ATUALIZAR_DESCRITOR")
	public boolean atualizarDescritor(Escrituracao escrituracaoBanco, Escrituracao escrituracao, String caminho, DescritorEscrituracao descritor, int maximoErros, int maximoAdvertencias, 
			                           IInteracaoImportacaoEscrituracao interacaoImportacao, SessaoVep sessao) throws ExcecaoExportacao {
		NullMostrarProgresso progresso = new NullMostrarProgresso();
		IControleExportarEscrituracao controleExportarEscrituracao = (IControleExportarEscrituracao) FabricaControle.getSingleton().getServico(IControleExportarEscrituracao.class);
		// The stored escrituração is deleted only after the export produced a hash, so a failed
		// export leaves it untouched.
		String hash = controleExportarEscrituracao.exportarEscrituracao(escrituracaoBanco, caminho, progresso);
		if (hash != null) {
			IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
			
			// Read before the exclusion, which would otherwise leave no record to take the file
			// path from.
			String caminhoEscrituracao = escrituracaoBanco.getLocalizacaoArquivo(); 
			controleExcluirEscrituracao.excluirEscrituracao(escrituracaoBanco);
			
			if ( !Campo.verificaVazio(caminhoEscrituracao)) {
			   ControleArquivos.getSingleton().apagarArquivo(caminhoEscrituracao);
			}
			interacaoImportacao.excluirEscrituracaoDaArvore(escrituracaoBanco);

			try {
				// Without an in-memory escrituração, it is loaded from the exported file, whose
				// path is normalised to forward slashes.
				if (escrituracao == null) {
					ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminho.replace('\\', '/'));
					atualizada = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
					escrituracao = atualizada;
				}
				
				ControleEscrituracao.getSingleton();
			    // The signed state decides how the reader treats the file being read back.
			    boolean isAssindada = UtilValidacao.isAssinada(escrituracao.getEstado());
			    sessao.putObjetoNaSessao("VALIDAR_TIPO_0", true);
			    LeitorEscrituracaoDeArquivoHierarquicoECF leitor = new LeitorEscrituracaoDeArquivoHierarquicoECF(caminho, descritor, "ISO-8859-1", sessao, isAssindada);	

			    sessao.putObjetoNaSessao("VALIDAR_TOTALIZADORES", true);
			    // Validates and imports the exported file against the descriptor passed in,
			    // stopping at the given error and warning limits.
			    FachadaValidador.importarArquivo(leitor, escrituracao, progresso, maximoErros, maximoAdvertencias, sessao);

			    sessao.putObjetoNaSessao("VALIDAR_TOTALIZADORES", true);
			    IPersistencia persistencia = ControleImportarEscrituracao.obtemPersistencia(escrituracao);
			    FabricaObjetosVep fabricaObjetos = ControleImportarEscrituracao.obtemFabricaObjetos(sessao, persistencia, escrituracao);
				
				// Rebuilds the records derived from the imported data, using the same persistence
				// and object factory as the import.
				ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ controleGerar =new ControleGerarAberturaFechamentoTotalizadoresEFDIRPJ(escrituracao.getDescritor(), persistencia, fabricaObjetos, "IND_DAD");
				controleGerar.setEscrituracao(escrituracao);
				
				controleGerar.gerarRegistros();
				
				// The reimported escrituração is always left editable, whatever state it had
				// before.
				escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
				UtilEscrituracao.inserirEscrituracaoNoMaster(escrituracao, false);
				
				interacaoImportacao.importacaoConcluida(escrituracao);
				
				// The exported text file is deleted only after a successful import.
				ControleArquivos.getSingleton().apagarArquivo(caminho);
				
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean deveAtualizarDescritor(Escrituracao escrituracao) {
        // True only for an escrituração being edited whose stored descriptor enum differs from the
        // one UtilEscrituracao derives for it.
        return escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO &&
               escrituracao.getEnumXmlDescritorEscrituracao() != UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrituracao);
	}
	
	@Override
	public String atualizarDescritor(String caminhoArquivoEscrituracao, Escrituracao escrituracaoBanco, 
			                         Escrituracao escrituracao, int maximoErros, int maximoAdvertencias, 
			                         IInteracaoImportacaoEscrituracao interacaoImportacao, SessaoVep sessao) throws ExcecaoProcessoInterrompido {
		String caminho = null;
        // An empty path uses USER_HOME, creating it; otherwise the source file's folder is used,
        // e.g. "/dados/ecf.txt" gives "/dados".
        if (Campo.verificaVazio(caminhoArquivoEscrituracao)) {
        	caminho = USER_HOME;
			new File(caminho).mkdirs();
        } else {
        	caminho = new File(caminhoArquivoEscrituracao).getParent();
        }
        // Covers a source folder that no longer exists, and a null parent from a bare file name.
        if (!(new File(caminho).exists())) {            	
        	caminho = USER_HOME; 
        	if (!(new File(caminho).exists())) {
        		new File(caminho).mkdirs();
        	}
        }

		// Declining skips everything, and the stored escrituração's name is returned unchanged.
		if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacaoComGlassPane(String.format(MensagensSistema.
    			MSG_ATUALIZAR_DESCRITOR.getMensagem(), caminho)) == JOptionPane.YES_OPTION) {
			StringBuilder sbCaminho = new StringBuilder(caminho);
			// Builds caminho/SPEDECF-cnpj-startDate-endDate-millis.txt; the current time in
			// milliseconds keeps each run's export file distinct.
			sbCaminho.append(File.separator)
			         .append("SPEDECF-")
			         .append(escrituracaoBanco.getCnpj())
			         .append('-')
			         .append(UtilData.converterDate2DataSped(escrituracaoBanco.getDataInicial()))
			         .append('-')
			         .append(UtilData.converterDate2DataSped(escrituracaoBanco.getDataFinal()))
			         .append('-')
			         .append(System.currentTimeMillis())
			         .append(".txt");
			caminho = sbCaminho.toString();
			
			// The arguments follow the annotated overload's parameter order, with the current
			// descriptor for the stored escrituração in fourth place.
			boolean ok = (Boolean) UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
					"ATUALIZAR_DESCRITOR", 
					this, 
					new Object[]{escrituracaoBanco, escrituracao, caminho, 
							     UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrituracaoBanco).getDescritorVigente(), maximoErros, maximoAdvertencias,
							     interacaoImportacao, sessao
							    });
			if (ok) {
				// With no escrituração from the caller, the name comes from the one loaded from
				// the export; if none was loaded, an unsupported-escrituração error is shown.
				if ( escrituracao == null ) {
					if (atualizada != null) {
					   return atualizada.getNomeBD();		
					}
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_ESCRITURACAO_NAO_SUPORTADA.getMensagem());
					return null;
				}
				return escrituracao.getNomeBD();
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.format(MensagensSistema.MSG_ERRO_ATUALIZACAO_DESCRITOR.getMensagem(), caminho));
				return null;
			}
		}
				
		return escrituracaoBanco.getNomeBD();
	}

}
