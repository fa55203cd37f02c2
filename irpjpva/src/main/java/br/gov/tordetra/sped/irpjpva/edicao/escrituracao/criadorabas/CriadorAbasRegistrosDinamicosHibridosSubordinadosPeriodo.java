/*
 * Builds one tab per parent period record of a dynamic record type, after first running the
 * data-transport formulas. When the bookkeeping is in edit mode, getAbas runs executarTransportes
 * under a wait dialog. It then walks the parent records in ascending PER_APUR order and skips
 * periods whose obligation rule yields NAO_DEVE_EXISTIR. Each remaining period gets a tabular
 * panel over the children of its own parent. The periods of the built tabs are kept in perApurAba,
 * in tab order, and a single change listener is set on the first tab.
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
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosHibridosTabular;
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
 * Cria as abas dos registros dinâmicos híbridos subordinados ao período de apuração
 * e cuida do transporte de dados para eles.
 */
public class CriadorAbasRegistrosDinamicosHibridosSubordinadosPeriodo extends CriadorAbasRegistrosSubordinadosPeriodo {

	/**
	 * The same constant is both the wait text and the identificador on the annotation of
	 * executarTransportes, and getAbas passes it when it starts that method, so the two uses must
	 * stay equal.
	 */
	private final static String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";
	
	/**
	 * Returns the tabs in ascending PER_APUR order. The list is empty when there is no parent
	 * record or every period is excluded. As side effects it refills perApurAba and rewrites the
	 * PER_APUR and ID_PAI properties.
	 */
	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		try {
			// Obtem o estado da escrituração
			EnumEstadoEscrituracao estado = ((Escrituracao)sessao.getObjetoNaSessao(Escrituracao.class)).getEstado();
			if (EnumEstadoEscrituracao.EM_EDICAO == estado) { 
				// Os transportes só são executados para escrituração em edição
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, new Object[]{configuracaoAbas.getMetadadosRegistro()});
			}
		} catch (ExcecaoProcessoInterrompido e) {
			// An interrupted wait process becomes a system error built from its cause, so no tab
			// is built.
			throw FabricaExcecao.getExcecaoErroSistema(e.getCause());
		}
		List<Aba> abas = new ArrayList<Aba>();
		// Reset on each call so that index i of perApurAba is the period of tab i of abas.
		perApurAba = new ArrayList<String>();
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao param = new ParametrosOrdenacao();
		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		param.setParametroFuncaoOrdenacao("PER_APUR");
		ordenacao.add(param);
		IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai(), ordenacao);
		while(iterador.hasNext()) {
			Registro reg030 = (Registro) iterador.next();
			// Recomputed for each parent, because a FACULTATIVO_COM_CLASSE rule may answer
			// differently for each period.
			EnumTipoObrigatoriedadeRegistro obrigatoriedade = configuracaoAbas.getMetadadosRegistro().getTipoObrigatoriedade();
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
				MetadadosObrigatoriedade metadadosObrigatoriedade = configuracaoAbas.getMetadadosRegistro().getMetadadoObrigatoriedade();
				if (metadadosObrigatoriedade != null) {
					Object instancia = fabricaObjetos.getInstancia(metadadosObrigatoriedade);
					if (instancia instanceof IObrigatoriedade) {
						// The rule receives a null record and an empty map, so the current parent
						// reaches it only through the session key RegPerApur. That key must
						// therefore be set before the call.
						sessao.putObjetoNaSessao("RegPerApur", reg030);
						IObrigatoriedade regraObrigatoriedade = (IObrigatoriedade) instancia;
						obrigatoriedade = regraObrigatoriedade.getObrigatoriedade(null
								, configuracaoAbas.getMetadadosRegistro(), new HashMap<>());
					} else {
						// A configured class that is not an IObrigatoriedade, like missing
						// obligation metadata, makes the record optional, so the tab is still
						// shown.
						obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
					}
				} else {
					obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}

			}
			// Skipped periods get neither a tab nor a perApurAba entry, which keeps the two lists
			// aligned.
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR)
				continue;
			TableModelRegistro modelRegistro = TableModelRegistroDinamico.getNovaInstancia(persistencia, configuracaoAbas.getMetadadosRegistro(), reg030.getId(), new ArrayList<>(), fabricaObjetos);
			// These keys overwrite the one shared properties map on every pass. The panel and help
			// text built in this pass see this period's values, and after the loop the map holds
			// the last period's values.
			configuracaoAbas.getPropriedadesRegistro().put("PER_APUR", reg030.getCampo("PER_APUR").getValor());
			configuracaoAbas.getPropriedadesRegistro().put("ID_PAI", String.valueOf(reg030.getId()));
			
			boolean exibirBotoes = false;
			Registro reg0010 = (Registro)sessao.getObjetoNaSessao("Registro0010");
			String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
			String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();
			String indRecReceita = reg0010.getCampo("IND_REC_RECEITA").getValor();
			
			// matches needs the whole string. For example, FORMA_TRIB 10 shows the buttons, 11 or
			// 6 do not, and 8 shows them only with TIP_ESC_PRE C.
			if (formaTrib.matches("1|2|3|4|10") || (formaTrib.matches("5|7|8|9") && tipEscPre.equals("C"))) {
				exibirBotoes = true;
			}
			// For a parent whose metadata id starts with P, TIP_ESC_PRE L together with
			// IND_REC_RECEITA 2 hides the buttons even when FORMA_TRIB is 1.
			if (reg030.getMetadadosRegistro().getId().startsWith("P")) {
				if (tipEscPre.equals("L") && indRecReceita.equals("2")) {
					exibirBotoes = false;
				}
			}
			PainelExibirRegistrosDinamicosHibridosTabular painelExibirRegistroTabular = new PainelExibirRegistrosDinamicosHibridosTabular(configuracaoAbas.getMetadadosRegistro(), modelRegistro, fabricaObjetos, configuracaoAbas.isModoEdicao(), exibirBotoes, configuracaoAbas.getPropriedadesRegistro());
			adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
			abas.add(new Aba(painelExibirRegistroTabular, EnumDescPeriodo.getDescricaoPeloCodigo(reg030.getCampo("PER_APUR").getValor()),geradorTitulo.getTextoAjuda(configuracaoAbas.getMetadadosRegistro(), configuracaoAbas.getPropriedadesRegistro())));
			perApurAba.add(reg030.getCampo("PER_APUR").getValor());
		}
		iterador.fechar();

		List<ChangeListener> listeners = new ArrayList<ChangeListener>();
		IControleColetarFormulas coletor = FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		listeners.add(new AbaRegDinamicoChangeListener(coletor, persistencia, configuracaoAbas.getMetadadosRegistro(), sessao));
		
		// The tab-change listener is attached only to the first tab, so it is not repeated per
		// period; when no period produced a tab, no listener is attached.
		if (!abas.isEmpty()) {
			abas.get(0).setChangeListeners(listeners);
		}
		
		return abas;
	}

	/**
	 * Runs the collector's transport formulas for one parent record only. getAbas reaches this
	 * method through UtilAguardeSwing, with the metadata as the single argument.
	 */
	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro) {
		IControleColetarFormulas coletor = FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		try {
			// The period last visited in the dynamic-record navigation picks the parent. With no
			// period remembered, the filter stays empty and the first parent of any period is
			// used.
			String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
			List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
			if (periodo != null) {
				MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("PER_APUR");
				parametros.add(new FiltroCampoValorComparador(metadadosCampoPeriodo.getId(), periodo, EnumComparadores.IGUAL));
			}
			Registro reg030 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), parametros);
			// A remembered period that no longer has a parent falls back to the first parent
			// without a filter. With no parent at all, nothing is transported.
			if (reg030 == null) {
				reg030 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
			}
			if (reg030 == null) {
				return;
			}
			try{
				// Reread from the chosen parent, because after the fallback it can differ from the
				// remembered period.
				periodo = reg030.getCampo("PER_APUR").getValor();
				coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, periodo, reg030.getId());
			} catch (InterpretadorFormulaException e) {
				// A formula error is shown to the user and swallowed, so getAbas still builds the
				// tabs. The other failures propagate as system errors.
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
			} catch (NumberFormatException e) {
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
