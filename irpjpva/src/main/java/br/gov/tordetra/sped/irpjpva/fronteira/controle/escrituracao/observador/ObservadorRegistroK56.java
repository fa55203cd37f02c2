/*
 * Keeps derived data in step when the user edits records that hold COD_CTA_REF under a parent that
 * holds COD_CTA and COD_CCUS. Navigation saves the record's COD_CTA_REF in a static field, and an
 * alteration compares it with the saved value so that both the old and the new reference are
 * propagated. After inclusion and alteration, a J051 is created under each J050 of the parent's
 * account when no matching J051 exists yet. Replication into K156 or K356 then follows, chosen by
 * the J050 nature code. Each propagation or replication gets its controller from
 * getControleReplicar, and persistence errors go to the injected exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroK56 implements IObservadorRegistro {
	
	/**
	 * Static, so every instance of this observer shares one value; it stays null until the first
	 * navigation and then holds the COD_CTA_REF the opened record had.
	 */
	private static String codCtaRefAnterior;
	
	@Inject
	protected IPersistencia persistencia;
	
	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	
	@Inject
	protected DescritorEscrituracao descritor;	
	
	@Inject
	protected ITratadorExcecao tratadorExcecao;
	
	@Inject
	private SessaoVep sessao;


	protected IControleReplicarDadosEcd controleReplicar;

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}

	/**
	 * Reports false whatever was passed to setAtivo, which keeps nothing.
	 */
	@Override
	public boolean isAtivo() {
		return false;
	}

	@Override
	public void setAtivo(boolean ativo) {

	}

	/**
	 * Saves the reference code of the record just navigated to, so that notificarAlteracaoRegistro
	 * can tell whether the user changed it.
	 */
	@Override
	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		this.codCtaRefAnterior = registroNovo.getCampo("COD_CTA_REF").getValor();
	}

	@Override
	public void notificarAlteracaoCampoRegistro(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}		

	@Override
	public void notificarPreAlteracao(Registro registroAlterado) {

	}

	/**
	 * Example: a record opened with COD_CTA_REF A and saved with B is set to A and propagated,
	 * then set back to B and propagated again, so both codes reach the balance. With no saved code
	 * or an unchanged one, only the second propagation runs.
	 */
	@Override
	public void notificarAlteracaoRegistro(Registro registroAlterado) {	
		if (codCtaRefAnterior != null && !codCtaRefAnterior.equals(registroAlterado.getCampo("COD_CTA_REF").getValor())) {
			String codCtaRefAtual = registroAlterado.getCampo("COD_CTA_REF").getValor();
			registroAlterado.getCampo("COD_CTA_REF").setValor(codCtaRefAnterior);
			propagarAtualizacaoK56(registroAlterado);
			// Restores the value the user saved; without this the old code would stay in the
			// record used by the steps below.
			registroAlterado.getCampo("COD_CTA_REF").setValor(codCtaRefAtual);
		}
		
		propagarAtualizacaoK56(registroAlterado);
		inserirK56sIrmaos(registroAlterado);
	}
	
	@Override
	public void notificarPreInclusaoRegistro(Registro registroNovo) {

	}

	@Override
	public void notificarInclusaoRegistro(Registro registroNovo) {
		propagarAtualizacaoK56(registroNovo);
		inserirK56sIrmaos(registroNovo);
	}

	/**
	 * Counts existing J051 rows with the EXISTE_J051 query, using the parent's COD_CTA and
	 * COD_CCUS and this record's COD_CTA_REF. Only a count of 0 adds one J051 under every J050
	 * whose COD_CTA equals the parent's. Example: parent account 1.01 with two J050 rows and no
	 * J051 for reference X and cost center C gives two new J051 rows holding X and C. A nonzero
	 * count adds nothing, so saving again does not duplicate rows.
	 */
	private void inserirK56sIrmaos(Registro registro) {
		try {
			
			//	Verifica os códigos aglutinadores já existentes no bloco J051, para a conta atual
			Registro registroK55 = persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());
			String codCta = registroK55.getCampo("COD_CTA").getValor(); 
			String codCCus = registroK55.getCampo("COD_CCUS").getValor();
			
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("COD_CTA", codCta));
			parametros.add(new ParametroCampoValor("COD_CCUS", codCCus));
			parametros.add(new ParametroCampoValor("COD_CTA_REF", registro.getCampo("COD_CTA_REF").getValor()));
			
			IIteradorRegistro iteradorCount = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.EXISTE_J051.name(), parametros);
			
			// The count is read from the first column of the first row and parsed as a long.
			long qtdJ051 = Long.parseLong(iteradorCount.proximo().getCampo(0).getValor());
			iteradorCount.fechar();
			
			if (qtdJ051 == 0) {
				List<FiltroCampoValorComparador> filtrosJ050 = new ArrayList<FiltroCampoValorComparador>();
				FiltroCampoValorComparador filtro = new FiltroCampoValorComparador("COD_CTA", codCta, EnumComparadores.IGUAL);
				filtrosJ050.add(filtro);
				
				IIteradorRegistro iteradorJ050 = persistencia.getRegistroDAO().selecionar(descritor.getMetadadosRegistro("J050"), filtrosJ050);
	
				for (Registro regJ050 : iteradorJ050) {
					
					Registro regJ51 = new Registro(regJ050.getId(), descritor.getMetadadosRegistro("J051"));
					regJ51.getCampo("COD_CTA_REF").setValor(registro.getCampo("COD_CTA_REF").getValor());
					regJ51.getCampo("COD_CCUS").setValor(codCCus);
					persistencia.getRegistroDAO().inserir(regJ51);
					
					String codNatJ050 = regJ050.getCampo("COD_NAT").getValor();
					// Nature codes 01, 02 and 03 replicate into the K155/K156 pair and 04 into
					// K355/K356; any other code, or a null controller, leaves only the inserted
					// J051.
					if ("01".equals(codNatJ050) || "02".equals(codNatJ050) || "03".equals(codNatJ050)) {
						IControleReplicarDadosEcd controle = getControleReplicar();
						if (controle != null) {
							controle.replicarK56("K155", "K156", regJ050.getCampo("COD_CTA").getValor(), regJ51);
						}
					} else if ("04".equals(codNatJ050)) {
						IControleReplicarDadosEcd controle = getControleReplicar();
						if (controle != null) {
							controle.replicarK56("K355", "K356", regJ050.getCampo("COD_CTA").getValor(), regJ51);
						}
					}
				}
				iteradorJ050.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	@Override
	public void notificarPreExclusaoRegistro(Registro registroExcluir) {

	}

	@Override
	public void notificarExclusaoRegistro(Registro registroExcluido) {
		propagarAtualizacaoK56(registroExcluido);
	}

	@Override
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {

	}
	
	/**
	 * Does nothing when the controller could not be built; persistence and external-table read
	 * errors go to the handler instead of the caller.
	 */
	private void propagarAtualizacaoK56(Registro registro) {
		try {
			IControleReplicarDadosEcd controle = getControleReplicar();
			if (controle != null) {
				controle.propagarAlteracaoRegistroK56ParaBalanco(registro);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}
	
    /**
     * Builds a controller on each call. It reads the 0010 and 0020 records with an empty filter
     * list and obtains the service from FabricaControle. It then supplies persistence, object
     * factory, descriptor, both records and the session's Escrituracao.
     */
    private IControleReplicarDadosEcd getControleReplicar() {
    	IControleReplicarDadosEcd controleReplicar = null;
        try {
            if (controleReplicar ==  null) {
                Registro reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), Collections.<FiltroCampoValorComparador>emptyList());
                Registro reg0020 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0020"), Collections.<FiltroCampoValorComparador>emptyList());
                controleReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
                controleReplicar.setPersistencia(persistencia);
                controleReplicar.setFabricaObjetos(fabricaObjetos);
                controleReplicar.setDescritor(descritor);
                controleReplicar.setRegistro0010(reg0010);
                controleReplicar.setRegistro0020(reg0020);
                controleReplicar.setEscrituracao((IEscrituracao)sessao.getObjetoNaSessao(Escrituracao.class));
            }
        } catch (ExcecaoRegistroCorrompido e) {
            tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            tratadorExcecao.tratarExcecao(e);
        }
        // Returns null if reading 0010 or 0020 fails, and the callers then skip the
        // replication.
        return controleReplicar;
    }	

}
