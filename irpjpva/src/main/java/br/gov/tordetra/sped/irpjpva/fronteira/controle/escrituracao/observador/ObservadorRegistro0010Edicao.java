/*
 * Keeps records Y690, P100 and P150 in line with two fields of record 0010: OPT_PAES controls
 * Y690, and IND_REC_RECEITA controls P100 and P150. On a field change it stores APAGAR_ and CRIAR_
 * flags per record in the shared Registry; it may ask whether filled records may be deleted, or
 * restore the field. Before a save it shows one confirmation listing the records flagged for
 * deletion and stores the outcome under the session key ALTERACAO_ESTRUTURA_CONFIRMADA. On save,
 * when that key is true, it removes or loads records and reopens the editor; otherwise it sets
 * GRAVACAO_0010_CANCELADA. Navigation clears the flags and the key.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0010Edicao extends ObservadorRegistroAbstrato {

	/**
	 * Records whose APAGAR_ and CRIAR_ flags are reset on navigation and whose APAGAR_ flags feed
	 * the deletion dialog; this order sets the order of names in that dialog.
	 */
	private static final String[] registrosApagar = { "Y690", "P100", "P150" };
	/**
	 * Only these records are checked for CRIAR_ flags before saving and can be loaded on save
	 * through carregarTabelaDinamica.
	 */
	private static final List<String> registrosDinamicosCriar = Arrays.asList(new String[] { "P100", "P150" });
	/**
	 * Field name to affected record ids, walked by notificarAlteracaoRegistro on save; as a
	 * HashMap, its fields are visited in no fixed order.
	 */
	private static final HashMap<String, List<String>> mapaCampoRegistros = new HashMap<String, List<String>>();
	@Inject
	private SessaoVep sessao;
	@Inject
	private IPersistencia persistencia;
	@Inject
	private DescritorEscrituracao descritor;
	@Inject
	private FabricaObjetosVep fabricaObjetos;
	/**
	 * Answer of the last deletion dialog; 0 is treated as confirmed.
	 */
	private int confirmar = 0;

	static {

		// Mapa utilizado para criar/apagar registros conforme campo
		// Ao alterar um campo especificado aqui a regra está abaixo

		// S = sim, N = Nao
		mapaCampoRegistros.put("OPT_PAES", Arrays.asList(new String[] { "Y690" }));
		mapaCampoRegistros.put("IND_REC_RECEITA", Arrays.asList(new String[] { "P100", "P150" }));
	}

	/*
	 * Observa os campos OPT_PAES e IND_REC_RECEITA
	 * 
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Both checks run independently; a change to any other field does nothing here.
		if (nomeCampo.equals("OPT_PAES")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro, "Y690");
		}
		if (nomeCampo.equals("IND_REC_RECEITA")) {
			gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro,
					Arrays.asList(new String[] { "P100", "P150" }));
		}
	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Resets the flags for all three records, so flags set while editing one 0010 record do
		// not survive moving away; the session key becomes null, not false.
		for (String registro : registrosApagar) {

			Registry.getInstance().set("APAGAR_" + registro, false);
			Registry.getInstance().set("CRIAR_" + registro, false);
		}
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", null);
	}

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {
		StringBuilder registros = new StringBuilder();
		boolean apagarRegistros = false;
		boolean criarRegistros = false;
		// Collects the ids flagged for deletion: with Y690 and P150 flagged, registros becomes
		// "Y690, P150, " and the substring up to the last comma gives "Y690, P150".
		for (String registro : registrosApagar) {
			boolean apagar = (Boolean) Registry.getInstance().get("APAGAR_" + registro);
			apagarRegistros = apagarRegistros || apagar;
			if (apagar) {
				registros.append(registro).append(", ");
			}
		}
		for (String registro : registrosDinamicosCriar) {
			boolean criar = (Boolean) Registry.getInstance().get("CRIAR_" + registro);
			criarRegistros = criarRegistros || criar;
		}
		// Marked confirmed before any dialog, so a save with only creations or no flags proceeds;
		// only a non-zero answer to the deletion dialog turns it false.
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
		if (apagarRegistros || criarRegistros) {
			if (apagarRegistros) {
				String mensagem = String.format(MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(),
						registros.substring(0, registros.lastIndexOf(",")));
				confirmar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
				if (confirmar == 0) {
					sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
				} else {
					sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", false);
				}
			}
		}
	}

	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {
		Boolean confirmadaAlteracaoEstrutura = (Boolean) sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
		if (confirmadaAlteracaoEstrutura) {
			// Each confirmed save clears the cancel marker, which is set to true only in the else
			// branch.
			sessao.putObjetoNaSessao("GRAVACAO_0010_CANCELADA", false);

			try {
				// Every mapped field and record is processed, whichever field changed. The first
				// exception stops the remaining records and is passed to the handler.
				for (String campo : mapaCampoRegistros.keySet()) {
					for (String idRegistro : mapaCampoRegistros.get(campo)) {
						gerenciarRegistro(registroAlterado, campo, idRegistro);
					}
				}
			} catch (ExcecaoAcessoPersistencia e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoLeituraTabelaExterna e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoBanco e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (IOException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ParseException e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		} else {
			sessao.putObjetoNaSessao("GRAVACAO_0010_CANCELADA", true);
		}
		// The tree is rebuilt only when the key still holds true after the record work.
		Boolean refazerArvore = (Boolean) sessao.getObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA");
		if ((refazerArvore != null) && refazerArvore) {
			// Closes and reopens the editor on the same Escrituracao so its tree shows the removed
			// or loaded records, then returns to the 0010 node and shows the saved record.
			Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
					.getEntidadeDeArquivoImportado();
			ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
			PainelEditorArquivoImportado painel = ControleFronteira.getSingleton()
					.abrirEditorDeArquivoImportado(escrituracao);
			IControleEditarEscrituracao controle = painel.getControleEditarEscrituracao();
			ArvoreEdicao arvore = controle.getArvoreEdicao();
			controle.editarEscrituracao(false);
			painel.validate();
			arvore.abrirArvoreNoRegistro(".*id=0010.*", true);
			arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro()
					.exibirRegistro(registroAlterado, arvore.isModoEdicao());
		}
		// Realiza o clear da sessão
		sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", false);
	}

	/**
	 * Wraps a single id in a list for the list version.
	 */
	private void gerenciarExistenciaRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo,
			Registro registro, String idRegistroAfetado) {
		gerenciarExistenciaRegistro(campo, nomeCampo, novoValorCampo, registro,
				Arrays.asList(new String[] { idRegistroAfetado }));
	}

	/**
	 * Sets Registry flags for each affected record from the new value and the count of its
	 * existing records. It may ask the user whether filled records should be deleted.
	 */
	private void gerenciarExistenciaRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo,
			Registro registro, List<String> idsRegistrosAfetados) {

		String valorNao = "N";
		String valorSim = "S";

		// IND_REC_RECEITA uses "1" for no and "2" for yes instead of N and S.
		if (nomeCampo.equals("IND_REC_RECEITA")) {
			valorNao = "1";
			valorSim = "2";
		}
		// Returns without setting flags when the field had no previous content, so filling it for
		// the first time schedules nothing.
		if (campo.getInformacao().getConteudoAntigo().equals(""))
			return;

		try {
			ArrayList<String> idRegistrosPreenchidos = new ArrayList<String>();

			for (String idRegistroAfetado : idsRegistrosAfetados) {
				MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistroAfetado);
				if (metadadosRegistro == null)
					continue;
				//@formatter:off
				String alteracaoApagar = "APAGAR_"+idRegistroAfetado;
				String alteracaoCriar = "CRIAR_"+idRegistroAfetado;
				// Any value other than valorNao is handled as yes. For no, ids with existing
				// records are collected for the dialog, and ids without records clear APAGAR_ and
				// set the session key true.
				long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);		
				//@formatter:on
				if (novoValorCampo.equals(valorNao)) {
					if (qtd > 0) {
						// não deixar gravar
						idRegistrosPreenchidos.add(idRegistroAfetado);
					} else {
						Registry.getInstance().set(alteracaoApagar, false);
						sessao.putObjetoNaSessao("ALTERACAO_ESTRUTURA_CONFIRMADA", true);
					}
				} else {
					// novo valor diferente de "não"
					if (qtd != 0) {
						Registry.getInstance().set(alteracaoApagar, false);
						Registry.getInstance().set(alteracaoCriar, true);
					} else {
						Registry.getInstance().set(alteracaoCriar, true);
					}
				}
			}

			if (idRegistrosPreenchidos.size() > 0) {
				// Arrays.toString gives "[P100, P150]", and stripping the brackets leaves "P100,
				// P150" for the message.
				String aux = Arrays.toString(idRegistrosPreenchidos.toArray()).replace("[", "").replace("]", "");
				String mensagem = String.format(MensagensSistema.MSG_APAGAR_REGISTRO.getMensagem(), nomeCampo, valorNao, aux);
				int apagar = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);

				// Answer 1 restores valorSim on screen and in the record, keeping the records; any
				// other answer flags each collected id for deletion.
				if (apagar == 1) {
					// Volta campo novamente para modo edição
					campo.getInformacao().setConteudo(valorSim);
					registro.getCampo(nomeCampo).setValor(valorSim);
				} else {
					// pode excluir no xml
					for (String idRegistro : idRegistrosPreenchidos) {
						String alteracaoApagar = "APAGAR_" + idRegistro;
						Registry.getInstance().set(alteracaoApagar, true);
					}

				}
			}
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}


	/**
	 * Applies the saved value to one record id. A no value removes all of its records. An
	 * IND_REC_RECEITA yes under TIP_ESC_PRE "L" loads P100 or P150 when none exists. OPT_PAES
	 * never loads Y690 here.
	 */
	private void gerenciarRegistro(Registro registroAlterado, String nomeCampo, String idRegistro)
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoBanco, IOException, ParseException {

		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
		if (null == metadadosRegistro)
			return;

		String valorCampo = registroAlterado.getCampo(nomeCampo).getValor();

		// Example: IND_REC_RECEITA "1" with TIP_ESC_PRE "L" removes all P100 and P150 records;
		// with any other TIP_ESC_PRE, "1" removes nothing because it is not "N".
		if (valorCampo.equals("N") || (nomeCampo.equals("IND_REC_RECEITA")
				&& registroAlterado.getCampo("TIP_ESC_PRE").getValor().equals("L") && valorCampo.equals("1"))) {
			// Remove todos os registros afetados quando o campo indica "não"
			persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
		}

		if (nomeCampo.equals("IND_REC_RECEITA") && registroAlterado.getCampo("TIP_ESC_PRE").getValor().equals("L")
				&& valorCampo.equals("2") && registrosDinamicosCriar.contains(idRegistro)) {
			//@formatter:off
			Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro,new ArrayList<>());		
			// The dynamic table is loaded only when the first selection finds no record of this
			// type.
			if(reg==null) {
				Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();
				ControleEscrituracao.getSingleton().carregarTabelaDinamica(metadadosRegistro, escrituracao, persistencia, sessao, fabricaObjetos, new ArrayList<>());				
			}
			//@formatter:on
		}
	}
}
