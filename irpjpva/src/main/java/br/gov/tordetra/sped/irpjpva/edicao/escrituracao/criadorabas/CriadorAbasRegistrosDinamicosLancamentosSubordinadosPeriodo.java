/*
 * Builds one tab per parent period record of a dynamic posting record type, after first running
 * the data-transport formulas. When the bookkeeping is in edit mode, getAbas runs
 * executarTransportes under a wait dialog. It then walks the parent records in ascending PER_APUR
 * order, drops periods ruled NAO_DEVE_EXISTIR, and records each built tab's period in perApurAba.
 * getIndiceAba and getQtdeAbas answer from perApurAba, so getAbas must run before them.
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
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosLancamentosTabular;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbasAbstrato;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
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

import com.google.inject.Inject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Cria as abas dos registros dinâmicos de lançamentos subordinados ao período de apuração
 * e cuida do transporte de dados para eles.
 */
public class CriadorAbasRegistrosDinamicosLancamentosSubordinadosPeriodo extends CriadorAbasAbstrato {

	/**
	 * The same constant is the wait text, the annotation's identificador and the identifier passed
	 * by getAbas, so all three uses must match.
	 */
	private final static String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";
	
	/**
	 * Holds the PER_APUR of each built tab at the tab's own index. It is null until the first
	 * getAbas call.
	 */
	protected List<String> perApurAba;
	
	@Inject
	protected IGeradorTitulo geradorTitulo;
	
	/**
	 * Returns the tabs ordered by PER_APUR and refills perApurAba. The result is empty when there
	 * is no parent record or every period is excluded.
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		try {
			// Obtem o estado da escrituração
			EnumEstadoEscrituracao estado = ((Escrituracao)sessao.getObjetoNaSessao(Escrituracao.class)).getEstado();
			if (EnumEstadoEscrituracao.EM_EDICAO == estado) { 
				// Os transportes só são executados para escrituração em edição
				UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, new Object[]{configuracaoAbas.getMetadadosRegistro()});
			}
		} catch (ExcecaoProcessoInterrompido e) {
			// Here an interrupted wait process goes to the exception handler, and the tabs are
			// still built afterwards.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		List<Aba> abas = new ArrayList<Aba>();
		// Recreated on each call so that its indexes follow abas.
		perApurAba = new ArrayList<String>();
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao param = new ParametrosOrdenacao();
		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		param.setParametroFuncaoOrdenacao("PER_APUR");
		ordenacao.add(param);
		IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai(), ordenacao);
		while(iterador.hasNext()) {
			Registro reg030 = (Registro) iterador.next();
			EnumTipoObrigatoriedadeRegistro obrigatoriedade = configuracaoAbas.getMetadadosRegistro().getTipoObrigatoriedade();
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
				MetadadosObrigatoriedade metadadosObrigatoriedade = configuracaoAbas.getMetadadosRegistro().getMetadadoObrigatoriedade();
				if (metadadosObrigatoriedade != null) {
					Object instancia = fabricaObjetos.getInstancia(metadadosObrigatoriedade);
					if (instancia instanceof IObrigatoriedade) {
						// The rule receives a null record and an empty map, so the parent has to
						// be placed under the session key RegPerApur before the call.
						sessao.putObjetoNaSessao("RegPerApur", reg030);
						IObrigatoriedade regraObrigatoriedade = (IObrigatoriedade) instancia;
						obrigatoriedade = regraObrigatoriedade.getObrigatoriedade(null
								, configuracaoAbas.getMetadadosRegistro(), new HashMap<>());
					} else {
						// A class that is not an IObrigatoriedade, or missing obligation metadata,
						// makes the record optional, and the tab stays.
						obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
					}
				} else {
					obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}

			}
			// Skipping before both adds keeps abas and perApurAba aligned.
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR)
				continue;
			TableModelRegistro modelRegistro = TableModelRegistroDinamico.getNovaInstancia(persistencia, configuracaoAbas.getMetadadosRegistro(), reg030.getId(), new ArrayList<>(), fabricaObjetos);
			// The buttons are always shown here, and no PER_APUR or ID_PAI property is written
			// into the map.
			PainelExibirRegistrosDinamicosLancamentosTabular painelExibirRegistroTabular = new PainelExibirRegistrosDinamicosLancamentosTabular(configuracaoAbas.getMetadadosRegistro(), modelRegistro, fabricaObjetos, configuracaoAbas.isModoEdicao(), true, configuracaoAbas.getPropriedadesRegistro());
			adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
			abas.add(new Aba(painelExibirRegistroTabular, EnumDescPeriodo.getDescricaoPeloCodigo(reg030.getCampo("PER_APUR").getValor()),geradorTitulo.getTextoAjuda(configuracaoAbas.getMetadadosRegistro(), configuracaoAbas.getPropriedadesRegistro())));
			perApurAba.add(reg030.getCampo("PER_APUR").getValor());
		}
		iterador.fechar();

		List<ChangeListener> listeners = new ArrayList<ChangeListener>();
		IControleColetarFormulas coletor = FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		listeners.add(new AbaRegDinamicoChangeListener(coletor, persistencia, configuracaoAbas.getMetadadosRegistro(), sessao));
		
		// The change listener goes only on the first tab; when no period produced a tab, none is
		// set.
		if (!abas.isEmpty()) {
			abas.get(0).setChangeListeners(listeners);
		}
		
		return abas;
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
	public void executarTransportes(MetadadosRegistro metadadosRegistro) {
		IControleColetarFormulas coletor = FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
		try {
			// The last visited period selects the parent. When none is remembered, the filter list
			// stays empty.
			String periodo = MemoriaNavegacaoDinamicos.getSingleton().getUltimoPeriodo();
			List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
			if (periodo != null) {
				MetadadosCampo metadadosCampoPeriodo = metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("PER_APUR");
				parametros.add(new FiltroCampoValorComparador(metadadosCampoPeriodo.getId(), periodo, EnumComparadores.IGUAL));
			}
			Registro reg030 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), parametros);
			// Falls back to the first parent of any period when the remembered one is gone, and
			// returns with no transport when no parent exists.
			if (reg030 == null) {
				reg030 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro.getMetadadosRegistroPai(), new ArrayList<FiltroCampoValorComparador>());
			}
			if (reg030 == null) {
				return;
			}
			try{
				// Taken from the chosen parent, since the fallback may have picked another period.
				periodo = reg030.getCampo("PER_APUR").getValor();
				coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, periodo, reg030.getId());
			} catch (InterpretadorFormulaException e) {
				// Formula errors are only shown, so tab building goes on. The other failures are
				// wrapped as system errors.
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

	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		// Finds the record's parent and looks up its period among the tabs. For example, with tabs
		// for periods A and B, a child of B yields 1. A period without a tab yields -1 from
		// indexOf.
		return perApurAba.indexOf(RegistroUtils.getRegistroPai(persistencia, registro).getCampo("PER_APUR").getValor());
	}

	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido,
			ExcecaoAcessoPersistencia {
		// Equals the number of tabs built by the last getAbas call, including zero when no period
		// produced a tab.
		return perApurAba.size();
	}
}
