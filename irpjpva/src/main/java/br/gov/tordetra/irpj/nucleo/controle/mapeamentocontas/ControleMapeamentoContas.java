/*
 * Loads accounting accounts for mapping by building a new MontadorArvore from the persistence, the
 * query parameters a subclass derives from a filter string, the interface type and the period. The
 * montador is then run either under a progress dialog or through the wait utility. The montador
 * field is shared state: obterContasAnaliticasSelecionadas converts rows with whichever montador
 * was last built or set. One of the loading methods or setMontador must therefore run before it.
 * perApur has no setter here, so it keeps whatever value a subclass assigns.
 */
package br.gov.tordetra.irpj.nucleo.controle.mapeamentocontas;

import br.gov.tordetra.comum.progresso.AcaoProgressiva;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.balanco.ContaContabilMapeamento;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.ETipoInterfaceMapeamentoContas;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.arvore.contasreferenciais.MontadorArvore;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe que controla o gerenciamento de contas mapeadas.
 * 
 */
public abstract class ControleMapeamentoContas {

	/**
	 * Period code passed both to the montador and to the selected-accounts query as PER_APUR.
	 */
	protected String perApur;
	protected IPersistencia persistencia;
	protected DescritorEscrituracao descritor;
	/**
	 * Replaced by a new instance on every call to obterContasParaMapeamento or
	 * obterContasHierarquia.
	 */
	protected MontadorArvore montador;
	protected FabricaObjetosVep fabricaObjetos;
	private SessaoVep sessao;	
	protected ETipoInterfaceMapeamentoContas tipoInterface;
	
	public static final String AGUARDE_INCLUIR_CONTAS_MAPEAMENTO 	 = "Incluindo contas selecionadas para mapeamento...";
	public static final String AGUARDE_INCLUIR_CONTAS_MAPEAMENTO_V2  = "V2 - Incluindo contas selecionadas para mapeamento...";
	
	public void setTipoInterface(ETipoInterfaceMapeamentoContas tipoInterface) {
		this.tipoInterface = tipoInterface;
	}

	public String getPerApur() {
		return perApur;
	}

	protected abstract List<ParametroCampoValor> montarParametros(
			String filtros);

	/**
	 * Runs the montador as a progressive action inside a dialog titled for account mapping, then
	 * reads its collected accounts.
	 */
	public List<ContaContabilMapeamento> obterContasParaMapeamento(String filtros) throws ExcecaoAcessoPersistencia {
		montador = new MontadorArvore();
		montador.setPersistencia(persistencia);
		montador.setFiltroPesquisaContas(montarParametros(filtros));
		montador.setTipoInterface(tipoInterface);
	
		montador.setPerApur(perApur);
		// controle de progresso
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma()
				.getJanelaPrincipal();
		IMostrarProgresso mostrarProgresso = new DialogProgresso(
				janelaPrincipal, "Contas para mapeamento");
		// The cast requires MontadorArvore to be an AcaoProgressiva; otherwise it fails at run
		// time.
		ControleProgresso controleProgresso = new ControleProgresso(
				(AcaoProgressiva) montador, mostrarProgresso);
		// Failures and a cancelled or closed dialog both go to the exception handler and are not
		// rethrown.
		try {
			controleProgresso.iniciar();
		} catch (ExcecaoAcaoProgressiva e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}	
		// Reached after a cancellation too, so it returns whatever the montador had collected by
		// then.
		return montador.getContasMapeamento();
	}
	
	/**
	 * Same setup as obterContasParaMapeamento, but the work runs through the wait utility, which
	 * invokes the montador's method that carries the wait annotation.
	 */
	public List<ContaContabilMapeamento> obterContasHierarquia(String filtros)	throws ExcecaoAcessoPersistencia {
		montador = new MontadorArvore();
		montador.setPersistencia(persistencia);
		montador.setFiltroPesquisaContas(montarParametros(filtros));
		montador.setTipoInterface(tipoInterface);
		
		montador.setPerApur(perApur);
		Object retorno = null;
		try {
			// Any exception here is handed to the handler and retorno stays null, so the method
			// then returns null rather than an empty list.
			retorno = UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Obtendo hierarquia de contas para mapeamento...", montador);
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		// Unchecked cast: the annotated montador method must return a list of
		// ContaContabilMapeamento.
		return (List<ContaContabilMapeamento>) retorno;
	}

	/**
	 * Queries analytic accounts marked as selected for the current period and converts each row
	 * with the shared montador.
	 */
	public List<ContaContabilMapeamento> obterContasAnaliticasSelecionadas() throws ExcecaoAcessoPersistencia {
		List<ContaContabilMapeamento> retorno = new ArrayList<ContaContabilMapeamento>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// SELECAO equal to "1" limits the query to selected accounts.
		parametros.add(new ParametroCampoValor("SELECAO", "1"));
		parametros.add(new ParametroCampoValor("PER_APUR", perApur));
		IIteradorRegistro iterador = persistencia
				.getRegistroDAO().executarPesquisa(
						EnumQueries.OBTER_CONTAS_ANALITICAS_SELECIONADAS
								.name(), parametros);
		for (Registro registro : iterador) {
			retorno.add(montador.registroToContaContabil(registro));
		}
		iterador.fechar();
		return retorno;
	}

	public void setPersistencia(IPersistencia persistencia) {
		this.persistencia = persistencia;
	}

	public IPersistencia getPersistencia() {
		return persistencia;
	}

	public void setDescritor(DescritorEscrituracao descritor) {
		this.descritor = descritor;
	}

	public DescritorEscrituracao getDescritor() {
		return descritor;
	}

	public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
		this.fabricaObjetos = fabricaObjetos;
	}

	public FabricaObjetosVep getFabricaObjetos() {
		return fabricaObjetos;
	}

	public void setMontador(MontadorArvore montador) {
		this.montador = montador;
	}

	public MontadorArvore getMontador() {
		return montador;
	}

	public SessaoVep getSessao() {
		return sessao;
	}

	public void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
}
