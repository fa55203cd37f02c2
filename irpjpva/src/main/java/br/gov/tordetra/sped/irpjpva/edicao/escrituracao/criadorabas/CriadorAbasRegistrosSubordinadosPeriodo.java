/*
 * Builds one tab for each record of the configured record's parent type, in ascending PER_APUR
 * order. Each tab is a table of the child records under that parent. For each parent the child
 * type's obligation is worked out, and a parent whose result is NAO_DEVE_EXISTIR gets no tab. The
 * PER_APUR values of the tabs built are kept in perApurAba in tab order. getIndiceAba and
 * getQtdeAbas read that list, so getAbas must run before them. Subclasses change the panel and its
 * data by overriding getPainel and getTableModelRegistro.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbasAbstrato;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Classe que cria as abas dos meta-dados do registro informado sendo um filtro por PER_APUR
 *
 */
public class CriadorAbasRegistrosSubordinadosPeriodo extends CriadorAbasAbstrato {
	
	/**
	 * PER_APUR codes of the built tabs, where entry i belongs to tab i; replaced on every getAbas
	 * call and null before the first one.
	 */
	protected List<String> perApurAba;
	
	/**
	 * Supplies the help text attached to every tab.
	 */
	@Inject
	protected IGeradorTitulo geradorTitulo;
	
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		List<Aba> abas = new ArrayList<Aba>();
		
		perApurAba = new ArrayList<String>();
		
		// A single ascending sort on PER_APUR, so the tabs appear in period order.
		List<ParametrosOrdenacao> ordenacao = new ArrayList<ParametrosOrdenacao>();
		ParametrosOrdenacao param = new ParametrosOrdenacao();
		param.setOrdenacao(EnumOrdenacaoConsulta.ASCENDENTE);
		param.setParametroFuncaoOrdenacao("PER_APUR");
		ordenacao.add(param );
		
		// Reads every record of the parent type, not just registroPai, which this method does not
		// use.
		IIteradorRegistro iterador = persistencia.getRegistroDAO().selecionarTodos(configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai(), ordenacao);
		
		while (iterador.hasNext()) {			
			Registro reg030 = (Registro)iterador.next();
			
			// The obligation is worked out again for each parent because a rule class may answer
			// differently per period; for example, a FACULTATIVO_COM_CLASSE rule that returns
			// NAO_DEVE_EXISTIR for one parent drops only that parent's tab.
			EnumTipoObrigatoriedadeRegistro obrigatoriedade = configuracaoAbas.getMetadadosRegistro().getTipoObrigatoriedade();
			if (obrigatoriedade == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
				MetadadosObrigatoriedade metadadosObrigatoriedade = configuracaoAbas.getMetadadosRegistro().getMetadadoObrigatoriedade();
				if (metadadosObrigatoriedade != null){
					Object instancia = fabricaObjetos.getInstancia(metadadosObrigatoriedade);
					if (instancia instanceof IObrigatoriedade){
						// The rule is called with a null record, so it can reach the current
						// parent only through the "RegPerApur" session entry set just before the
						// call.
						sessao.putObjetoNaSessao("RegPerApur", reg030);
						IObrigatoriedade regraObrigatoriedade = (IObrigatoriedade) instancia;
						obrigatoriedade = regraObrigatoriedade.getObrigatoriedade(null, configuracaoAbas.getMetadadosRegistro(), new HashMap<>());			
					}
					else{
						// A configured class that does not implement IObrigatoriedade, or no
						// obligation metadata at all, falls back to FACULTATIVO, so the tab is
						// shown.
						obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;						
					}
				}	
				else{
					obrigatoriedade = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				}
			}
			if(obrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR){
				continue;
				
			}
			PainelExibirRegistrosTabular painelExibirRegistroTabular = getPainel(configuracaoAbas, reg030);
			// Selection listeners come from the abstract base and are added before the panel is
			// wrapped in its tab.
			adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
			// The tab title is the period description for the parent's PER_APUR code; the add to
			// perApurAba below keeps the same order as this add.
			abas.add(new Aba(painelExibirRegistroTabular, EnumDescPeriodo.getDescricaoPeloCodigo(reg030.getCampo("PER_APUR").getValor()), geradorTitulo.getTextoAjuda(configuracaoAbas.getMetadadosRegistro(), configuracaoAbas.getPropriedadesRegistro())));			
			
			perApurAba.add(reg030.getCampo("PER_APUR").getValor());	
		}
		// Releases the iterator once every parent has been read.
		iterador.fechar();		
		List<ChangeListener> listeners = new ArrayList<ChangeListener>();
		// One change listener built from the metadata and the session is attached to the first tab
		// only; with no tabs, nothing is attached.
		listeners.add(new AbaRegDinamicoChangeListener(null, persistencia, configuracaoAbas.getMetadadosRegistro(), sessao));

		if (abas.size() > 0) {
			abas.get(0).setChangeListeners(listeners);
		}
		
		return abas;
		
	}
	
	/**
	 * Tabular panel over the children of reg030, using the configuration's edit mode and
	 * properties.
	 */
	protected PainelExibirRegistrosTabular getPainel(ConfiguracaoAba configuracaoAbas, Registro reg030) throws ExcecaoAcessoPersistencia {
		return new PainelExibirRegistrosTabular(configuracaoAbas.getMetadadosRegistro(), getTableModelRegistro(configuracaoAbas.getMetadadosRegistro(),reg030.getId()), 
				fabricaObjetos, configuracaoAbas.isModoEdicao(), true, configuracaoAbas.getPropriedadesRegistro());
	}

	protected TableModelRegistro getTableModelRegistro(MetadadosRegistro metadadosRegistro, Long idRegistroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		// Table model of the records whose parent is idRegistroPai, with an empty extra parameter
		// list.
		return TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, idRegistroPai, new ArrayList<>(), fabricaObjetos);
	}
	
	@Override
	public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		
		// The tab is found through the record's parent: its PER_APUR is looked up in perApurAba.
		// For example, with perApurAba ["X","Y"] a parent holding "Y" gives 1, while a code
		// without a tab gives -1, as does a parent without the field.
		Campo campoPerApur = RegistroUtils.getRegistroPai(persistencia, registro).getCampo("PER_APUR");		
		if (campoPerApur == null) {
			return -1;
		}
		
		return perApurAba.indexOf(campoPerApur.getValor());
	}

	@Override
	public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
		// Number of tabs built by the last getAbas call.
		return perApurAba.size();
	}
	

}
