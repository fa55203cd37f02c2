/*
 * Period tabs where each tab shows a single child record in an individual form instead of a table.
 * It uses the same loop as the tabular version: parents in ascending PER_APUR order, the
 * obligation check, skipping NAO_DEVE_EXISTIR, and filling perApurAba in tab order. The inherited
 * getIndiceAba and getQtdeAbas read that list. For each kept parent, carregarRegistro fetches the
 * child whose ID_PAI is the parent id, and criarPainelRegistro wraps it in a panel.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividual;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Classe que cria as abas dos meta-dados do registro informado sendo um filtro por PER_APUR<br>
 *
 */
public class CriadorAbasRegistrosSubordinadosPeriodoIndividual extends CriadorAbasRegistrosSubordinadosPeriodo {

	/**
	 * Unlike the tabular version, it adds no selection listeners to the panels; registroPai is not
	 * used.
	 */
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		List<Aba> abas = new ArrayList<Aba>();		
		perApurAba = new ArrayList<String>();
		
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao param = new ParametrosOrdenacao();
		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		param.setParametroFuncaoOrdenacao("PER_APUR");
		ordenacao.add(param);
		
		IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai(), ordenacao);
		
		while (iterador.hasNext()) {
			
			Registro reg030 = (Registro)iterador.next();
			
			// Worked out per parent, since a rule class may answer differently for each period.
			EnumTipoObrigatoriedadeRegistro obrigatoriedade = configuracaoAbas.getMetadadosRegistro().getTipoObrigatoriedade();
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
				MetadadosObrigatoriedade metadadosObrigatoriedade = configuracaoAbas.getMetadadosRegistro().getMetadadoObrigatoriedade();
				if (metadadosObrigatoriedade != null){
					Object instancia = fabricaObjetos.getInstancia(metadadosObrigatoriedade);
					if (instancia instanceof IObrigatoriedade){
						// The rule is called with a null record, so the parent must be put in the
						// session under "RegPerApur" before the call.
						sessao.putObjetoNaSessao("RegPerApur", reg030);
						IObrigatoriedade regraObrigatoriedade = (IObrigatoriedade) instancia;
						obrigatoriedade = regraObrigatoriedade.getObrigatoriedade(null, configuracaoAbas.getMetadadosRegistro(), new HashMap<>());			
					}
					else{
						// A class that does not implement IObrigatoriedade, or missing obligation
						// metadata, falls back to FACULTATIVO.
						obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;						
					}
				}	
				else{
					obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}
			}
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
				continue;
			}
			
			// The panel gets whatever record this lookup returns, and also gets the parent id
			// separately.
			Registro registro = carregarRegistro(reg030.getId(), configuracaoAbas.getMetadadosRegistro());

			// The title is the period description for the parent's PER_APUR code.
			Aba a = new Aba(criarPainelRegistro(configuracaoAbas, registro, reg030.getId()), 
					EnumDescPeriodo.getDescricaoPeloCodigo(reg030.getCampo("PER_APUR").getValor()), 
					geradorTitulo.getTextoAjuda(configuracaoAbas.getMetadadosRegistro(), configuracaoAbas.getPropriedadesRegistro()));
			
			abas.add(a);
			
			// Kept in step with abas so index i of perApurAba names tab i.
			perApurAba.add(reg030.getCampo("PER_APUR").getValor());	
		}
		iterador.fechar();
		
		List<ChangeListener> listeners = new ArrayList<ChangeListener>();
		// The single change listener goes on the first tab only, and only when a tab exists.
		listeners.add(new AbaRegDinamicoChangeListener(null, persistencia, configuracaoAbas.getMetadadosRegistro(), sessao));
		if (abas.size() > 0) {
			abas.get(0).setChangeListeners(listeners);
		}
		
		return abas;
	}

	/**
	 * Selects the child record with ID_PAI equal to the parent id as a decimal string; for
	 * example, id 42 gives the filter ID_PAI = "42".
	 */
	protected Registro carregarRegistro(long idReg030, MetadadosRegistro metadadosRegistro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		parametros.add(new FiltroCampoValorComparador("ID_PAI", Long.valueOf(idReg030).toString(), EnumComparadores.IGUAL));
		Registro registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, parametros);
		
		return registro;
	}

	protected PainelExibirRegistroIndividual criarPainelRegistro(ConfiguracaoAba configAbas, Registro registro, long idRegistroPai) {

		// Individual form for the record, with the configuration's edit mode and properties.
		return new PainelExibirRegistroIndividual(registro, configAbas.getMetadadosRegistro(), idRegistroPai, 
				fabricaObjetos, configAbas.isModoEdicao(), true, configAbas.getPropriedadesRegistro());

	}

}
