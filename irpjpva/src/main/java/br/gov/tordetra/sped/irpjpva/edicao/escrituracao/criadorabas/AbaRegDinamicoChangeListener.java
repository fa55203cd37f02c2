package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.MemoriaNavegacaoDinamicos;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumDescPeriodo;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Implementação do {@link ChangeListener} para as abas dos registros dinâmicos
 * com atual período. Quando o usuário mudar de período deve atualizar o registro 
 * pai (PERÍODO) em sessão para exibir o período selecionado.
 *
 */
public class AbaRegDinamicoChangeListener implements ChangeListener{
	
	/**
	 * Mensagem para a janela aguarde de execução dos tranportes de dados
	 */
	protected static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados no período...";
	
	/**
	 * Componente para acessar dados persistidos. 
	 */
	private IPersistencia persistencia;
	
	/**
	 * Componente que verifica existência de transportes nas abas
	 */
	private IControleColetarFormulas coletor;

	/**
	 * Metadados do registro filho do registro pai "PERÍODO".
	 */
	private MetadadosRegistro metadadosRegistro;
	
	/**
	 * Sessão que contém estados da escrituração
	 */
	private SessaoVep sessao;
	
	/**
	 * 
	 * Construtor
	 * 
	 * @param coletor Componente que verifica existência de transportes nas abas
	 * @param persistencia Componente para acessar dados persistidos.
	 * @param metadadosRegistro Metadados do registro filho do registro pai "PERÍODO".
	 * @param sessao Sessão que contém estados da escrituração
	 * 
	 */
	public AbaRegDinamicoChangeListener(IControleColetarFormulas coletor, IPersistencia persistencia, 
			MetadadosRegistro metadadosRegistro, SessaoVep sessao) {
		this.coletor  = coletor;
		this.persistencia = persistencia;
		this.metadadosRegistro = metadadosRegistro;
		this.sessao = sessao;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) 
	{
		JTabbedPane tab = (JTabbedPane) e.getSource();
		
		// The tab title is mapped back to a period code; a title that matches no period gives null
		// and the change is ignored.
		String periodo = EnumDescPeriodo.getCodigoPelaDescricao(tab.getTitleAt(tab.getSelectedIndex()));
		
		//Se não houver período selecionado não deve continuar.
		if(periodo != null)
		{
			// The period is remembered before the session is updated, so navigation can return to
			// the same tab.
			MemoriaNavegacaoDinamicos.getSingleton().setUltimoPeriodo(periodo);
			
			// The session's PERÍODO parent record must point to the selected period before any
			// transport runs or the panel reloads.
			RegistroUtils.salvaRegistroPeriodoSessao(periodo, this.metadadosRegistro, sessao, persistencia);
			
			// With no collector, only the session is updated and the panel is not reloaded.
			if(this.coletor!=null)
			{
				try 
				{
					Escrituracao escrituracao = sessao.getObjetoNaSessao(Escrituracao.class);
					EnumEstadoEscrituracao estado = escrituracao.getEstado();
					// Transports only run while the bookkeeping is being edited; in any other
					// state the panel is only reloaded.
					if (EnumEstadoEscrituracao.EM_EDICAO == estado) {
						// The transports run through the wait dialog, which calls
						// executarTransportes by reflection with the period, so that method must
						// stay public and keep its signature.
						UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this, periodo);
					}
					// This assumes every tab holds a PainelExibirRegistrosTabular; any other
					// component fails the cast.
					PainelExibirRegistrosTabular painel = (PainelExibirRegistrosTabular) tab.getComponent(tab.getSelectedIndex());
					painel.btnRecarregarClick();
						
				} catch (ExcecaoProcessoInterrompido e1) {
					// Interrupting the wait dialog is treated as a system error, not as a normal
					// cancel.
					throw FabricaExcecao.getExcecaoErroSistema(e1);
				}
			}
		}
	}
	
	/**
	 * Método que executa o coletor dos transportes nas abas dos dados
	 * Anotação que informa que esse método executa um processo longo e que 
	 * o usuário deve ter a opção de interromper caso deseje
	 */
	@Aguarde(
			tituloJanela = "Aguarde...",
			tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE,
			identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE
			)
	public void executarTransportes(String periodo) 
	{
		
		// The parent record is filtered by PER_APUR when it has that field, otherwise by MES.
		MetadadosCampo metadadosCampoPeriodo = 
				this.metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("PER_APUR");
		
		if(metadadosCampoPeriodo == null ) {
			//Identifica para o registro V030, por exemplo
			metadadosCampoPeriodo = 
					this.metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("MES");
			
			// With MES, the first character of the period code is dropped before filtering.
			periodo = (periodo!=null)?periodo.substring(1):periodo;
		}	
		
		List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
		
		// Under V030 the parent is also narrowed to the id kept in the session, when one is
		// present.
		if(this.metadadosRegistro.getMetadadosRegistroPai().getId().equals("V030")) {
			
			Long idPai = (Long) this.sessao.getObjetoNaSessao("ID_PAI_DINAMICO_FILHO_SUBORDINADO_PERIODO");
			
			if(idPai != null) {
				
				parametros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(idPai), EnumComparadores.IGUAL));
			}
		}
		
		// If the parent has neither PER_APUR nor MES, this line throws a NullPointerException.
		parametros.add(new FiltroCampoValorComparador(metadadosCampoPeriodo.getId(), periodo, EnumComparadores.IGUAL));
		
		Registro registro = this.persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
				this.metadadosRegistro.getMetadadosRegistroPai(), parametros);
		
		// If no parent matches the period, the first parent record with no filter is used; if none
		// exists at all, registro.getId() below throws.
		if(registro == null) {
			
			registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(this.metadadosRegistro.getMetadadosRegistroPai(), 
					new ArrayList<FiltroCampoValorComparador>());
		}
		
		try {
			
			//Executa coleta para identificar existência de abas filhas com transportes 
			this.coletor.executarFormulasTransporteHabilitacaoComReferenciadas(
					metadadosRegistro, periodo, registro.getId());
			
		} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna | ParseException e) {
			// Every checked failure of the collector ends up as a system error.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
	}

	

}
