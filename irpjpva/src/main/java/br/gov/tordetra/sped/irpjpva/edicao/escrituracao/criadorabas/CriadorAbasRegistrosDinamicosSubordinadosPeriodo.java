/*
 * Builds one tab per period record for a dynamic record type whose rows hang under period records,
 * each tab listing the rows of that one period. The period field is PER_APUR on the parent type,
 * or MES when that field is absent; MES values get an "A" prefix before the tab title is looked up
 * in EnumDescPeriodo, and executarTransportes drops the first character of the remembered period
 * in the MES case. getAbas first runs executarTransportes under a wait dialog when editing. It
 * then walks the period records in ascending order, skipping those whose obligation rule says they
 * must not exist, and fills the inherited perApurAba list in step with the tabs.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosComumTabular;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.ChangeListener;

public class CriadorAbasRegistrosDinamicosSubordinadosPeriodo extends CriadorAbasRegistrosSubordinadosPeriodo {

	protected static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

	public List<Aba> getAbas(final ConfiguracaoAba configuracaoAbas, final Registro registroPai)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

		try {

			EnumEstadoEscrituracao estado = ((Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class)).getEstado();
			if (EnumEstadoEscrituracao.EM_EDICAO == estado) {
				// Transports run before any tab is built, and only while the session's
				// Escrituracao is EM_EDICAO; the argument array matches the
				// executarTransportes(ConfiguracaoAba, Registro) parameter order.
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this,
						new Object[] { configuracaoAbas, registroPai });
			}

		} catch (ExcecaoProcessoInterrompido e) {
			// Unlike the non-subordinate creator, an interrupted transport aborts tab creation:
			// its cause is wrapped as a system error and thrown.
			throw FabricaExcecao.getExcecaoErroSistema(e.getCause());

		}

		List<Aba> abas = new ArrayList<Aba>();

		// Reset on each call; a period value is added after every tab and never for a skipped
		// period, so entry i belongs to tab i.
		perApurAba = new ArrayList<String>();

		// PER_APUR takes precedence; MES is used only when the parent type has no PER_APUR field.
		MetadadosCampo metadadosCampoPeriodo = configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai()
				.getMetadadosCampo("PER_APUR");
		if (metadadosCampoPeriodo == null) {
			metadadosCampoPeriodo = configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai()
					.getMetadadosCampo("MES");
		}

		// The iterator yields the period records in ascending order of the period field and is
		// closed after the loop.
		IIteradorRegistro iterador = getRegs030(configuracaoAbas, registroPai, metadadosCampoPeriodo);

		while (iterador.hasNext()) {

			Registro reg030 = (Registro) iterador.next();

			// For class-based rules the period record is put into the session first, so each
			// period can get its own obligation.
			EnumTipoObrigatoriedadeRegistro obrigatoriedade = getObrigatoriedade(configuracaoAbas, reg030);

			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				continue;
			}

			// Each tab's model is scoped to one period record's id, with no extra filters.
			TableModelRegistro modelRegistro = TableModelRegistroDinamico.getNovaInstancia(persistencia,
					configuracaoAbas.getMetadadosRegistro(), reg030.getId(), new ArrayList<FiltroCampoValorComparador>(),
					fabricaObjetos);

			// The shared property map is overwritten on each pass with this period's value and
			// ID_PAI, so after the loop it holds the last period's values; the panel and help text
			// are given it during the same pass.
			configuracaoAbas.getPropriedadesRegistro().put(metadadosCampoPeriodo.getId(),
					reg030.getCampo(metadadosCampoPeriodo.getId()).getValor());
			configuracaoAbas.getPropriedadesRegistro().put("ID_PAI", String.valueOf(reg030.getId()));

			PainelExibirRegistrosDinamicosComumTabular painelExibirRegistroTabular = new PainelExibirRegistrosDinamicosComumTabular(
					configuracaoAbas.getMetadadosRegistro(), modelRegistro, fabricaObjetos,
					configuracaoAbas.isModoEdicao(), true, configuracaoAbas.getPropriedadesRegistro());

			// Unlike the non-subordinate creator, listeners are added without checking
			// isExibirRegistrosFilhos.
			adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);

			String codigoPeriodo = reg030.getCampo(metadadosCampoPeriodo.getId()).getValor();

			// A MES value v is looked up as "A" + v; for example 5 becomes A5.
			if (metadadosCampoPeriodo.getId().equals("MES")) {
				codigoPeriodo = "A" + codigoPeriodo;
			}

			abas.add(new Aba(painelExibirRegistroTabular,
					EnumDescPeriodo.getDescricaoPeloCodigo(codigoPeriodo),
					geradorTitulo.getTextoAjuda(configuracaoAbas.getMetadadosRegistro(),
							configuracaoAbas.getPropriedadesRegistro())));

			// The raw field value is stored without the A prefix.
			perApurAba.add(reg030.getCampo(metadadosCampoPeriodo.getId()).getValor());

		}

		iterador.fechar();

		// Adiciona um Listener para permitir a execução dos transportes
		// quando a Aba selecionada for alterada.
		List<ChangeListener> listeners = new ArrayList<ChangeListener>();

		// The collector is obtained once and handed to the listener together with persistence, the
		// record metadata and the session.
		IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton()
				.getServico(IControleColetarFormulas.class);

		listeners.add(
				new AbaRegDinamicoChangeListener(coletor, persistencia, configuracaoAbas.getMetadadosRegistro(), sessao));
		// Only the first tab carries the listener; with no tabs, none is set.
		if (!abas.isEmpty()) {
			abas.get(0).setChangeListeners(listeners);
		}

		return abas;
	}

	/**
	 * Sorts ascending by the period field; without a registroPai, the grandparent type's record is
	 * selected with an empty filter list, and the period-type children of that record are
	 * returned.
	 */
	private IIteradorRegistro getRegs030(final ConfiguracaoAba configuracaoAbas, final Registro registroPai,
			final MetadadosCampo metadadosCampoPeriodo) {
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao param = new ParametrosOrdenacao();
		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		param.setParametroFuncaoOrdenacao(metadadosCampoPeriodo.getId());

		ordenacao.add(param);

		Registro pai = registroPai;

		if (pai == null) {
			List<FiltroCampoValorComparador> parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
			pai = persistencia.getRegistroDAO()
					.selecionarRegistro(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai()
							.getMetadadosRegistroPai(), parametrosCampoValor);

		}

		IIteradorRegistro iterador = persistencia.getRegistroDAO()
				.selecionarTodosFilhos(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai(), pai.getId(),
						ordenacao);
		return iterador;
	}

	/**
	 * Starts from the metadata's static obligation; only FACULTATIVO_COM_CLASSE is refined by a
	 * rule class, whose answer can be NAO_DEVE_EXISTIR, and that makes getAbas skip the period.
	 */
	private EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final ConfiguracaoAba configuracaoAbas,
			final Registro reg030) {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = configuracaoAbas.getMetadadosRegistro()
				.getTipoObrigatoriedade();

		if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {

			MetadadosObrigatoriedade metadadosObrigatoriedade = configuracaoAbas.getMetadadosRegistro()
					.getMetadadoObrigatoriedade();

			if (metadadosObrigatoriedade != null) {

				Object instancia = fabricaObjetos.getInstancia(metadadosObrigatoriedade);

				if (instancia instanceof IObrigatoriedade) {

					// The rule is called with null as the record, so the period record is handed
					// over through the RegPerApur session key, which the non-subordinate creator
					// clears on entry.
					sessao.putObjetoNaSessao("RegPerApur", reg030);

					IObrigatoriedade regraObrigatoriedade = (IObrigatoriedade) instancia;

					obrigatoriedade = regraObrigatoriedade.getObrigatoriedade(null,
							configuracaoAbas.getMetadadosRegistro(), new HashMap());

				} else {
					// A rule instance that is not an IObrigatoriedade, or no rule metadata at all,
					// falls back to FACULTATIVO, so the period's tab is shown.
					obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}
			} else {
				obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}

		}
		return obrigatoriedade;
	}

	/**
	 * Runs the transports for one starting period and, when the collector raises its propagate
	 * flag, for the period records returned by selecionarTodos.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(final ConfiguracaoAba configuracaoAbas, final Registro registroPai) {

		MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();

		IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton()
				.getServico(IControleColetarFormulas.class);

		try {

			// Starts from the last period remembered by navigation, which may be null.
			String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();

			// Seleciona o registro primeiro registro de Periodo
			MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("PER_APUR");
			if (metadadosCampoPeriodo == null) {
				metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("MES");
				// For MES the remembered value loses its first character before matching the
				// stored field; for example a remembered A5 is matched as 5.
				periodo = (periodo != null) ? periodo.substring(1) : periodo;
			}
			List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
			// With no remembered period the filter list stays empty, and the first period record
			// is taken.
			if (periodo != null) {
				parametros.add(new FiltroCampoValorComparador(metadadosCampoPeriodo.getId(), periodo, EnumComparadores.IGUAL));
			}
			Registro reg030aba = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), parametros);
			// If no record has the remembered period, the first period record of any value is
			// used; with no period records at all nothing runs.
			if (reg030aba == null) {
				reg030aba = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
			}
			if (reg030aba == null) {
				return;
			}

			try {
				// Reset before the run, so only a flag raised during this run triggers the
				// propagation loop below.
				coletor.setPropaga(false);
				
				// The formulas get the record's stored period value, not the remembered one.
				periodo = reg030aba.getCampo(metadadosCampoPeriodo.getId()).getValor();
				coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, periodo, reg030aba.getId());

				// propaga para executar em todos os reg030
				if (coletor.isPropaga()) {
					// A formula error on one period is shown with that period in parentheses, and
					// the loop goes on with the next record.
					IIteradorRegistro iterador = persistencia.getRegistroDAO()
							.selecionarTodos(metadadosRegistro.getMetadadosRegistroPai());

					for (Registro reg030 : iterador) {

						periodo = reg030.getCampo(metadadosCampoPeriodo.getId()).getValor();

						try {
							coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, periodo,
									reg030.getId());
						} catch (InterpretadorFormulaException e) {
							// exiba essa exceção na execução de todas as
							// formulas de transportes e validações.
							ExibirMensagem.obterUnicaInstancia()
									.exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "("
											+ reg030.getCampo(metadadosCampoPeriodo.getId()).getValor() + ")"
											+ e.getMessage());
						}
					}
					iterador.fechar();
				}

			} catch (InterpretadorFormulaException e) {
				// exiba essa exceção na execução de todas as formulas de
				// transportes e validações.
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "("
								+ reg030aba.getCampo(metadadosCampoPeriodo.getId()).getValor() + ")" + e.getMessage());
			} catch (NumberFormatException e) {
				// Number, external-table and parse failures are wrapped as system errors;
				// persistence failures are caught by the outer try and wrapped the same way.
				throw FabricaExcecao.getExcecaoErroSistema(e);
			} catch (ExcecaoLeituraTabelaExterna e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			} catch (ParseException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}

		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}

	}

}
