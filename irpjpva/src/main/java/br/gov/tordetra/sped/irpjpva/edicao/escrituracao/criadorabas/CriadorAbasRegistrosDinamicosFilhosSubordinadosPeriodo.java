/*
 * Builds one tab for each pairing of a period record (a child of the parent record, sorted
 * ascending by period) with each dynamic child listed in the "filhosdinamicos" property, unless
 * that child resolves to NAO_DEVE_EXISTIR. Each tab holds a tabular panel of that child's records
 * under the period record. When the session's bookkeeping is being edited, executarTransportes
 * first runs for the V100 metadata. It evaluates transport formulas for one period, and for every
 * period when the collector asks to propagate. The session key "RegPerApur" is set to the period
 * record being worked on before obligation rules or formulas are evaluated.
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

/**
 * 
 * Cria abas de um registro dinâmico que é subordinado diretamente ao registro pai do 
 * registro recebido e deve ser exibido para cada registro filho de um registro pai de 
 * período.
 *
 */
public class CriadorAbasRegistrosDinamicosFilhosSubordinadosPeriodo extends CriadorAbasRegistrosDinamicosSubordinadosPeriodo {

	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		try {
			EnumEstadoEscrituracao estado = ((Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class)).getEstado();
			if (EnumEstadoEscrituracao.EM_EDICAO == estado) {
				// The action text matches the identifier of the @Aguarde annotation on
				// executarTransportes, which is the method this call runs with the V100 metadata
				// as its single argument.
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Executando transporte de dados...", this, new Object[] { descritor.getMetadadosRegistro("V100") });
			}
		} catch (ExcecaoProcessoInterrompido e) {
			// An interruption of the wait dialog is rethrown as a system error built from the
			// interruption's cause, so no tabs are built.
			throw FabricaExcecao.getExcecaoErroSistema(e.getCause());
		}

		List<Aba> abas = new ArrayList<Aba>();
		// Reset on every call, and appended only in the same branch that adds a tab, so index i
		// here matches tab i.
		perApurAba = new ArrayList<String>();
		// Ordenação pelo campo PER_APUR ou, caso ele não exista, pelo campo MES
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao param = new ParametrosOrdenacao();
		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);

		MetadadosCampo metadadosCampoPeriodo = configuracaoAbas.getMetadadosRegistro().getMetadadosCampo("PER_APUR");
		if (metadadosCampoPeriodo == null) {
			// The configured record must define PER_APUR or MES, because the chosen field's id is
			// used at once as the sort key and later to read each period value.
			metadadosCampoPeriodo = configuracaoAbas.getMetadadosRegistro().getMetadadosCampo("MES");
		}
		param.setParametroFuncaoOrdenacao(metadadosCampoPeriodo.getId());
		ordenacao.add(param);

		if (registroPai == null) {
			List<FiltroCampoValorComparador> parametrosCampoValor = new ArrayList<FiltroCampoValorComparador>();
			// With no parent given, the parent record is looked up with an empty filter list.
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai(), parametrosCampoValor);
		}

		// Criar uma aba para cada registro de período, exceto quando o registro filho não deve existir.
		// Um JPainel diferente (TableModel), uma aba diferente para cada registro.
		IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodosFilhos(configuracaoAbas.getMetadadosRegistro(), registroPai.getId(), ordenacao);
		while (iterador.hasNext()) {
			Registro reg030 = (Registro) iterador.next();

			// The property is split on semicolons, so a value such as "X;Y" tests two children per
			// period record, and tabs appear ordered by period, then by position in this list.
			String filhosDinamicos[] = ((String) configuracaoAbas.getPropriedadesRegistro().get("filhosdinamicos")).split(";");
			for (String filhoDinamico : filhosDinamicos) {
				MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(filhoDinamico);
				EnumTipoObrigatoriedadeRegistro obrigatoriedade = metadadosRegistro.getTipoObrigatoriedade();
				// A class-governed obligation is resolved here. An instance implementing
				// IObrigatoriedade decides, and any other instance or missing class metadata falls
				// back to FACULTATIVO.
				if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
					MetadadosObrigatoriedade metadadosObrigatoriedade = metadadosRegistro.getMetadadoObrigatoriedade();
					if (metadadosObrigatoriedade != null) {
						Object instancia = fabricaObjetos.getInstancia(metadadosObrigatoriedade);
						if (instancia instanceof IObrigatoriedade) {
							// The rule is called with a null record and an empty map, so the
							// period record reaches it only through this session entry.
							sessao.putObjetoNaSessao("RegPerApur", reg030);
							IObrigatoriedade regraObrigatoriedade = (IObrigatoriedade) instancia;
							obrigatoriedade = regraObrigatoriedade.getObrigatoriedade(null, metadadosRegistro, new HashMap<String, Object>());
						} else {
							obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
						}
					} else {
						obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
					}
				}
				// A child resolved to NAO_DEVE_EXISTIR gets no tab for this period, and nothing is
				// added to perApurAba.
				if (obrigatoriedade != EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {

					TableModelRegistro modelRegistro = TableModelRegistroDinamico.getNovaInstancia(persistencia, metadadosRegistro, reg030.getId(),
							new ArrayList<>(), fabricaObjetos);

					// The period value and parent id are written into the configuration properties
					// before the panel and the help text are built from those properties.
					configuracaoAbas.getPropriedadesRegistro().put(metadadosCampoPeriodo.getId(), reg030.getCampo(metadadosCampoPeriodo.getId()).getValor());
					configuracaoAbas.getPropriedadesRegistro().put("ID_PAI", String.valueOf(reg030.getId()));

					PainelExibirRegistrosDinamicosComumTabular painelExibirRegistroTabular = new PainelExibirRegistrosDinamicosComumTabular(metadadosRegistro, modelRegistro,
							fabricaObjetos, configuracaoAbas.isModoEdicao(), true, configuracaoAbas.getPropriedadesRegistro());

					adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);

					// Quando o período é o campo MES, o código recebe o prefixo "A" para obter a descrição do período
					String codigoPeriodo = reg030.getCampo(metadadosCampoPeriodo.getId()).getValor();
					// For example, a MES value of "05" is looked up as "A05". PER_APUR values are
					// looked up unchanged.
					if (metadadosCampoPeriodo.getId().equals("MES")) {
						codigoPeriodo = "A" + codigoPeriodo;
					}

					abas.add(new Aba(painelExibirRegistroTabular, EnumDescPeriodo.getDescricaoPeloCodigo(codigoPeriodo), geradorTitulo.getTextoAjuda(configuracaoAbas.getMetadadosRegistro(),
							configuracaoAbas.getPropriedadesRegistro())));
					// The raw field value is stored, without the "A" prefix used for the title.
					perApurAba.add(reg030.getCampo(metadadosCampoPeriodo.getId()).getValor());
				}
			}
		}

		// The iterator is closed only after the loop finishes normally.
		iterador.fechar();

		// Change listeners are built only when at least one tab exists, and they are attached to
		// the first tab.
		if (abas.size() > 0) {
			String filhosDinamicos[] = ((String) configuracaoAbas.getPropriedadesRegistro().get("filhosdinamicos")).split(";");
			List<ChangeListener> listeners = new ArrayList<ChangeListener>();
			for (String filhoDinamico : filhosDinamicos) {
				MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(filhoDinamico);

				// Each child's listener receives the same collector service, persistence and
				// session.
				IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
				listeners.add(new AbaRegDinamicoChangeListener(coletor, persistencia, metadadosRegistro, sessao));
				// The first tab carries one listener for each child in "filhosdinamicos".
				abas.get(0).setChangeListeners(listeners);
			}
		}

		return abas;
	}

	/**
	 * Runs transport formulas for the last navigated period, and for all periods if the collector
	 * sets its propagate flag. Formula errors are shown as messages, while persistence, parse,
	 * number and external-table errors become system errors.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Executando transporte de dados...", identificador = "Executando transporte de dados...")
	public void executarTransportes(MetadadosRegistro metadadosRegistro) {
		IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		// The navigation memory holds the period code with the prefix used for tab titles.
		String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
		MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("PER_APUR");
		if (metadadosCampoPeriodo == null) {
			metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("MES");
			// When the period field is MES, the leading character is dropped, turning "A05" back
			// into "05". A null period stays null.
			periodo = periodo != null ? periodo.substring(1) : periodo;
		}
		try {
			List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
			// The parent id from the session narrows the search only when the parent type is V030
			// and an id is stored.
			if (metadadosRegistro.getMetadadosRegistroPai().getId().equals("V030")) {
				Long idPai = (Long) sessao.getObjetoNaSessao("ID_PAI_DINAMICO_FILHO_SUBORDINADO_PERIODO");
				if (idPai != null) {
					parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(idPai), EnumComparadores.IGUAL));
				}
			}
			if (periodo != null) {
				parametros.add(new FiltroCampoValorComparador(metadadosCampoPeriodo.getId(), periodo, EnumComparadores.IGUAL));
			}
			// Takes the first parent record matching the filters, and with no match falls back to
			// the first parent record with no filters, which can still be null.
			Registro reg030aba = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), parametros);
			if (reg030aba == null) {
				reg030aba = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
			}
			// The session entry is replaced even when no parent record was found.
			sessao.putObjetoNaSessao("RegPerApur", reg030aba);
			try {
				if (reg030aba != null) {
					// The propagate flag is cleared before the run so that only the formulas run
					// now can turn it on.
					coletor.setPropaga(false);
					// The period is re-read from the chosen record, because the fallback record
					// may differ from the remembered period.
					periodo = reg030aba.getCampo(metadadosCampoPeriodo.getId()).getValor();

					coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, periodo, reg030aba.getId());

					if (coletor.isPropaga()) {
						// Executar as fórmulas para todos os outros períodos
						IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro.getMetadadosRegistroPai());
						for (Registro reg030 : iterador) {
							periodo = reg030.getCampo(metadadosCampoPeriodo.getId()).getValor();
							try {
								coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, periodo, reg030.getId());
							} catch (InterpretadorFormulaException e) {
								ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
										MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "(" + reg030.getCampo(metadadosCampoPeriodo.getId()).getValor() + ")" + e.getMessage());
							}
						}
						iterador.fechar();
					}
				}
			} catch (InterpretadorFormulaException e) {
				// A formula error for the selected period is reported to the user, and propagation
				// does not happen.
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
						MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + "(" + reg030aba.getCampo(metadadosCampoPeriodo.getId()).getValor() + ")" + e.getMessage());
			} catch (NumberFormatException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			} catch (ExcecaoLeituraTabelaExterna e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			} catch (ParseException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures from the lookups or the formula runs are rethrown as system
			// errors.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
