/*
 * Removes derived K156 or K356 records when a J050 record is about to be deleted. Only the
 * pre-deletion hook does any work, and every other notification method has an empty body.
 * tratarExclusaoK56Filhos reads COD_NAT and COD_CTA from the J050 and walks its J051 children.
 * excluirK56 then searches each K030 period once per child and removes the first match. replicar
 * hands each removed record to a replication controller that getControleReplicar assembles from
 * the 0010 and 0020 records and the session's Escrituracao.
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
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroJ050 implements IObservadorRegistro {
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

	public void notificarAlteracaoCampoRegistro(String nomeCampo,
			String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracaoCampoRegistro(JEditCampo campo,
			String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
	}

	public void notificarPreAlteracao(Registro registroAlterado) {
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado) {
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarInclusaoRegistro(Registro registroNovo) {
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir) {
		// The cleanup runs here, before the deletion, because it finds the J051 children through
		// the parent's id.
		tratarExclusaoK56Filhos(registroExcluir);
	}

    protected void tratarExclusaoK56Filhos(Registro regPaiAExcluir) {
        try {
            // COD_NAT and COD_CTA are read once from the parent and used for every child.
            String codNatJ050 = regPaiAExcluir.getCampo("COD_NAT").getValor();
            String codCta = regPaiAExcluir.getCampo("COD_CTA").getValor();
            
            // obtem os filhos (J051) do registro J050
            List<FiltroCampoValorComparador> parametros = new ArrayList<FiltroCampoValorComparador>();
            // The filter list is empty, so every J051 under this parent id is returned.
            IIteradorRegistro registrosFilhos = persistencia.getRegistroDAO().selecionarRegistrosFilhos(descritor.getMetadadosRegistro("J051"),
            		regPaiAExcluir.getId(), parametros);
            for (Registro registroK56Filho : registrosFilhos) 
            {
	            // COD_NAT "01", "02" or "03" selects the K155/K156 pair, and "04" selects
	            // K355/K356. With any other value, nothing is removed for that child.
	            if ("01".equals(codNatJ050) || "02".equals(codNatJ050) || "03".equals(codNatJ050)) 
	            {
	            	excluirK56(registroK56Filho, codCta, "K155", "K156");
	            } 
	            else if ("04".equals(codNatJ050)) 
	            {
	            	excluirK56(registroK56Filho, codCta, "K355", "K356");
	            }
            }
            registrosFilhos.fechar();
            
        } catch (ExcecaoRegistroCorrompido e) {
            // None of the three checked exceptions is rethrown; each goes to tratadorExcecao, and
            // the remaining children are not processed.
            tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}
    }
    
	/**
	 * For each K030 period it builds a six-value filter: the pair types, COD_CTA_REF and COD_CCUS
	 * from the J051, the parent's COD_CTA, and the period. At most one K56 is removed per period,
	 * so two K030 periods give at most two removals per J051.
	 */
	private void excluirK56(Registro regJ051, String codCta, String tipoRegK55, String tipoRegK56)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido, ExcecaoLeituraTabelaExterna 
    {
    	// A J050 without COD_CTA removes nothing, and K030 is not even read.
    	if (codCta == null)
    	{
    		return;
    	}
    	
	    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    List<String> periodos = obterPeriodos("K030");
	    for (String periodo : periodos) {
	    	// The same list is reused, so it is cleared first to keep values from the previous
	    	// period out of this query.
	    	parametros.clear();
	        parametros.add(new ParametroCampoValor("K_55", tipoRegK55));
	        parametros.add(new ParametroCampoValor("K_56", tipoRegK56));
	        parametros.add(new ParametroCampoValor("COD_CTA_REF", regJ051.getCampo("COD_CTA_REF").getValor()));
	        parametros.add(new ParametroCampoValor("COD_CCUS", regJ051.getCampo("COD_CCUS").getValor()));
	        parametros.add(new ParametroCampoValor("COD_CTA", codCta));
	        parametros.add(new ParametroCampoValor("PER_APUR", periodo));
	        
	        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
	        		descritor.getMetadadosRegistro(tipoRegK56), EnumQueries.OBTER_K56_POR_PERIODO.name(), parametros);
	        // Only the first result is used, and the iterator is closed before any removal.
	        Registro regK56 = registros.proximo();
	        registros.fechar();
	
	        if (regK56 != null) {
	            // The record is removed first, and the removed record is then passed to the
	            // controller through replicar.
	            persistencia.getRegistroDAO().remover(regK56);
	            replicar(regK56);
	        }
	    }
    }

    /**
     * Collects PER_APUR from every record of the given type, in iteration order. On
     * ExcecaoAcessoPersistencia the handler is called and whatever was collected is returned,
     * possibly empty, so the caller's loop runs fewer times or not at all.
     */
    private List<String> obterPeriodos(String registroPeriodo) {
        List<String> retorno = new ArrayList<String>();
        MetadadosRegistro metadadosRegistro = descritor
                .getMetadadosRegistro(registroPeriodo);
        try {
            IIteradorRegistro registros = persistencia.getRegistroDAO()
                    .selecionarTodos(metadadosRegistro);
            for (Registro registro : registros) {
                retorno.add(registro.getCampo("PER_APUR").getValor());
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            tratadorExcecao.tratarExcecao(e);
        }
        return retorno;
    }	 

    /**
     * When no controller is available, the K56 stays removed and nothing is propagated.
     */
    private void replicar(Registro registrok56) 
            throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        IControleReplicarDadosEcd controle = getControleReplicar();
        if (controle != null) {
            controle.propagarAlteracaoRegistroK56ParaBalanco(registrok56);
        }
    }
	
	/**
	 * On each call it loads the single 0010 and 0020 records with no filter, obtains the service
	 * from the FabricaControle singleton, and sets persistence, object factory, descriptor, both
	 * records and the session's Escrituracao. If a lookup fails, the error is reported and null is
	 * returned, which is why callers test for null.
	 */
	private IControleReplicarDadosEcd getControleReplicar() {
		IControleReplicarDadosEcd controleReplicar = null;
		try {
			if (controleReplicar == null) {
				Registro reg0010 = persistencia.getRegistroDAO()
						.selecionarRegistro(
								descritor.getMetadadosRegistro("0010"),
								Collections.emptyList());
				Registro reg0020 = persistencia.getRegistroDAO()
						.selecionarRegistro(
								descritor.getMetadadosRegistro("0020"),
								Collections.emptyList());

				controleReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton()
						.getServico(IControleReplicarDadosEcd.class);
				controleReplicar.setPersistencia(persistencia);
				controleReplicar.setFabricaObjetos(fabricaObjetos);
				controleReplicar.setDescritor(descritor);
				controleReplicar.setRegistro0010(reg0010);
				controleReplicar.setRegistro0020(reg0020);
				controleReplicar.setEscrituracao((IEscrituracao) sessao
						.getObjetoNaSessao(Escrituracao.class));
			}
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
		return controleReplicar;
	}	
	
	public void notificarExclusaoRegistro(Registro registroExcluido) {
	}

	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) {
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	public void setAtivo(boolean ativo) {
	}

	/**
	 * Reports false regardless of setAtivo, whose body is empty.
	 */
	public boolean isAtivo() {
		return false;
	}
}
