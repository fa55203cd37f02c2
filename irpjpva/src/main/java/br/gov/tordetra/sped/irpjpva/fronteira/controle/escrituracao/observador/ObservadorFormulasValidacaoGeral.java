/*
 * Keeps a record panel's computed fields and enable/disable states in step with formulas. On
 * navigation to a record it stores the panel, collects the transport and enabling formulas for the
 * record's period, attaches validation formulas to screen fields when the record is of the general
 * dynamic type, and then runs every collected formula once. On each later field change it picks
 * the stored formulas that reference the changed column and runs only those. Both paths go through
 * executarFormula, which writes results into the record and the screen and switches whether fields
 * can be edited.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoCampoTabelaDinamicaRegras;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumTipoRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.ControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.controle.ControleInterpretadorFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Item;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.RetornoFormula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.ETipoFuncao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.Funcao;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.funcao.FuncaoTipoItem;
import br.gov.tordetra.sped.irpjpva.validador.regras.local.ValidadorRegistroEdicaoFormula;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorAlteracaoCampoChamaValidacoes;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFormulasValidacaoGeral extends ObservadorRegistroAbstrato {
	@Inject
	private SessaoVep sessao;
	@Inject
	private DescritorEscrituracao descritor;
	@Inject
	private FabricaObjetosVep fabrica;
	@Inject
	private IPersistencia persistencia;

	/**
	 * Rebuilt for each validation formula in adicionarObservadoresFormulasValidacao, so after
	 * navigation it holds only the observers of the last formula that passed the checks.
	 */
	private List<ObservadorAlteracaoCampoChamaValidacoes> observadores;
	/**
	 * Assigned in notificarNavegacaoRegistro and read on every field change, so a navigation
	 * notification must arrive before any field change; it is not reset between records.
	 */
	private List<Formula> formulasTransporteHabilitacao;
	/**
	 * Also set only on navigation; executarFormula and the validator setup look screen fields up
	 * on it.
	 */
	private PainelRegistro painel;

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		// Only formulas that read the changed column are run; an empty set leaves the screen
		// untouched.
		Set<Formula> formulas = obterFormulasParaExecutar(nomeCampo);
		Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();

		for (Formula formula : formulas) {
			executarFormula(registro, coletor, escrituracao, formula);
		}
	}

	private void executarFormula(Registro registro, IControleColetarFormulas coletor, Escrituracao escrituracao, Formula formula) {
		// Binds the destination to this record before interpreting, since the same Formula objects
		// are kept and reused across notifications.
		formula.getDestino().setRegistro(registro);

		RetornoFormula retorno = ControleInterpretadorFormula.obterUnicaInstancia(persistencia, sessao, fabrica).interpretarFormula(persistencia, escrituracao, formula);

		String nomeCampoDestino = formula.getDestino().getCampo();
		JEditCampo campoDestino = painel.obterCampoDaTela(nomeCampoDestino);

		// Formulas that are neither enabling nor disabling compute a value for the destination
		// field.
		if (!formula.getTipoFormula().equals(EnumTipoCampoTabelaDinamicaRegras.HABILITACAO.getCodigo()) && !formula.getTipoFormula().equals(EnumTipoCampoTabelaDinamicaRegras.DESABILITACAO.getCodigo())) {

			String tipo = formula.getTipoFormula();
			boolean transportarTodos = escrituracao.getEfetuarTodosTransportes();
			boolean transportarCa = escrituracao.getEfetuarTransportes(registro.getMetadadosRegistro());

			// calculoAutomatico decides from the formula type and the bookkeeping's transport
			// settings, both the global one and the one for this record's metadata, whether the
			// value is filled in automatically.
			if (ControleColetarFormulas.calculoAutomatico(tipo, transportarTodos, transportarCa)) {
				// Only a status of 0 writes the result; any other status leaves the field's value
				// and editability as they were.
				if (retorno.getStatus() == 0) {
					MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
					String valorRetorno = coletor.obtemValorRetorno(metadadosRegistro, retorno, formula, registro);
					String indValorRetorno = coletor.obtemIndValorRetorno(metadadosRegistro, retorno, formula, registro);
					// The value goes to both the record and the on-screen widget, and both are
					// then locked so a computed value cannot be typed over.
					registro.getCampo(nomeCampoDestino).setValor(valorRetorno);
					UtilObservador.setValorCampo(campoDestino, valorRetorno);

					UtilObservador.habilitaCampo(campoDestino, false);

					MetadadosEdicaoCampo mec = registro.getCampo(nomeCampoDestino).getMetadadosCampo().getMetadadosEdicao();
					mec.setHabilitado(false);

					// An indicator, when returned, goes to the companion field named IND_ plus the
					// destination name; its widget may be missing from the panel, but the record
					// field is written and locked regardless.
					if (indValorRetorno != null) {
						registro.getCampo("IND_" + nomeCampoDestino).setValor(indValorRetorno);
						JEditCampo campoDestinoInd = painel.obterCampoDaTela("IND_" + nomeCampoDestino);
						if (campoDestinoInd != null) {
							UtilObservador.setValorCampo(campoDestinoInd, indValorRetorno);
							UtilObservador.habilitaCampo(campoDestinoInd, false);
						}
						mec = registro.getCampo("IND_" + nomeCampoDestino).getMetadadosCampo().getMetadadosEdicao();
						mec.setHabilitado(false);
					}
				}
			} else {
				// Without automatic calculation the widget is enabled for manual entry.
				UtilObservador.habilitaCampo(campoDestino, true);
				MetadadosEdicaoCampo mec = registro.getCampo(nomeCampoDestino).getMetadadosCampo().getMetadadosEdicao();
				mec.setHabilitado(false);
			}
		} else if (retorno.getStatus() == 0) {

			if (retorno.getValor().equals(String.valueOf(ETipoFuncao.DESABILITA.getCodigo()))) {
				Campo campo = registro.getCampo(nomeCampoDestino);

				MetadadosEdicaoCampo mec = campo.getMetadadosCampo().getMetadadosEdicao();

				// An enabling formula that yields DESABILITA also clears the field; a disabling
				// formula only locks it and keeps its value.
				if (formula.getTipoFormula().equals(EnumTipoCampoTabelaDinamicaRegras.HABILITACAO.getCodigo())) {
					UtilObservador.habilitaCampoELimpa(campoDestino, mec, false);
				} else {
					UtilObservador.habilitaCampo(campoDestino, false);
				}
			}
		} else {
			// A non-zero status for an enabling or disabling formula makes the field editable
			// through habilitaCampoELimpa with true.
			Campo campo = registro.getCampo(nomeCampoDestino);
			MetadadosEdicaoCampo mec = campo.getMetadadosCampo().getMetadadosEdicao();
			UtilObservador.habilitaCampoELimpa(campoDestino, mec, true);
		}
	}

	/**
	 * Items come from the formula itself and from any FuncaoTipoItem among its functions. The item
	 * list is created once before the loop, so it keeps the items of formulas already visited.
	 * Example: F1 reads A and B, F2 reads C; a change to C returns {F2}, while a change to A
	 * returns {F1, F2}, because when F2 is checked the list still holds A. The set drops
	 * duplicates.
	 */
	private Set<Formula> obterFormulasParaExecutar(String nomeCampo) {
		Set<Formula> formulas = new HashSet<Formula>();
		if (formulasTransporteHabilitacao.isEmpty()) {
			return formulas;
		}
		List<Item> itens = new ArrayList<Item>();
		for (Formula formula : formulasTransporteHabilitacao) {
			for (Item item : formula.getItens()) {
				itens.add(item);
			}
			for (Funcao funcaoGenerica : formula.getFuncoesList()) {
				if (funcaoGenerica instanceof FuncaoTipoItem) {
					FuncaoTipoItem funcao = (FuncaoTipoItem) funcaoGenerica;
					for (Item item : funcao.getItens()) {
						itens.add(item);
					}
				}
			}
			for (Item item : itens)
				if (item.getColuna().equals(nomeCampo)) {
					formulas.add(formula);
				}
		}
		return formulas;
	}

	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		// Stored first because executarFormula and adicionarObservadoresFormulasValidacao look
		// fields up on this panel.
		this.painel = painel;
		IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		final String periodo = RegistroUtils.obterPeriodo(registroNovo, this.sessao);
		try {
			// If collection throws, the handler below runs, no formula executes, and the field
			// keeps the previous record's list.
			formulasTransporteHabilitacao = coletor.coletarFormulasTransporteHabilitacao(registroNovo, periodo);
			MetadadosRegistro metadadosRegistro = registroNovo.getMetadadosRegistro();
			Map<String, String[]> outros = metadadosRegistro.getOutros();
			// Validators are added only when the record's extra metadata marks it as the general
			// dynamic type, read from the first value under the dinamico key.
			if (!outros.isEmpty()) {
				String codigo = outros.get("dinamico")[0];
				EnumTipoRegistroDinamico tipo = EnumTipoRegistroDinamico.getEnumTipoRegistroDinamicoPeloCodigo(codigo);
				if (tipo == EnumTipoRegistroDinamico.GERAL) {
					adicionarObservadoresFormulasValidacao(painel, registroNovo, periodo, metadadosRegistro, coletor);
				}
			}

			Escrituracao escrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getEntidadeDeArquivoImportado();

			// Every collected formula runs once on entry, so computed values and field states
			// match the record just shown.
			for (Formula formula : formulasTransporteHabilitacao) {
				executarFormula(registroNovo, coletor, escrituracao, formula);
			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna | ParseException e) {
			// Any of the three failures goes to the central handler instead of propagating to the
			// panel.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Formulas are skipped when their destination field is not on the panel or when the record has
	 * no custom validator with the general-formulas id.
	 */
	private void adicionarObservadoresFormulasValidacao(PainelRegistro painel, Registro registro, String periodo, MetadadosRegistro metadadosRegistro, IControleColetarFormulas coletor)
			throws ExcecaoLeituraTabelaExterna, ParseException {
		List<Formula> formulas = coletor.coletarFormulasValidacao(registro.getMetadadosRegistro(), periodo, registro.getId(), false);
		for (Formula formula : formulas) {
			formula.getDestino().setRegistro(registro);
			String nomeCampo = formula.getDestino().getCampo();
			JEditCampo campoPrincipal = painel.obterCampoDaTela(nomeCampo);
			// Looked up again for each formula, though the result depends only on the record
			// metadata.
			MetadadosValidador metadadosValidador = getValidadorFormulasGeral(metadadosRegistro);
			if (metadadosValidador != null && campoPrincipal != null) {
				ValidadorRegistroEdicaoFormula validador = new ValidadorRegistroEdicaoFormula(descritor.getConfigurador(), metadadosValidador, this.fabrica, painel, formula);
				campoPrincipal.getInformacao().addValidador(validador);
				Set<Item> itens = formula.getItens();
				observadores = new ArrayList<ObservadorAlteracaoCampoChamaValidacoes>();
				for (Item item : itens) {
					// Items from other tables are skipped, as are columns with no widget on this
					// panel.
					if (item.getTabela().equals(metadadosRegistro.getId())) {
						JEditCampo campoEnvolvido = painel.obterCampoDaTela(item.getColuna());
						if (campoEnvolvido != null) {
							// Each observer is built around the destination widget and registered
							// on the input widget, linking edits of that input to the destination
							// field.
							ObservadorAlteracaoCampoChamaValidacoes observador = new ObservadorAlteracaoCampoChamaValidacoes(campoPrincipal);
							observadores.add(observador);
							campoEnvolvido.getInformacao().addObservador(observador);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first custom validator whose id matches, or null, which makes the caller attach
	 * nothing.
	 */
	private MetadadosValidador getValidadorFormulasGeral(MetadadosRegistro metadadosRegistro) {
		List<MetadadosValidador> metadadosValidadores = metadadosRegistro.getValidadores(EnumTipoValidador.VALIDADOR_PERSONALIZADO);
		for (MetadadosValidador metadadosValidador : metadadosValidadores) {
			if (metadadosValidador.getId().equals("REGRA_EXECUTAR_FORMULAS_VALIDACAO_GERAL")) {
				return metadadosValidador;
			}
		}
		return null;
	}

}
