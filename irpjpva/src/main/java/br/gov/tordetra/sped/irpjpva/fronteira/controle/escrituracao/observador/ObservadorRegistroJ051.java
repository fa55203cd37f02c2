/*
 * Keeps K156 or K356 records in step with edits to J051 records. As COD_CTA_REF or COD_CCUS
 * changes, it captures the pre-edit pair. Before an update is saved, it removes the K56 matching
 * that pair, and afterwards it calls replicarK56 with the saved record. After a J051 is deleted,
 * it removes the K56 matching the record's own values. The parent J050's COD_NAT picks the
 * K155/K156 or K355/K356 pair, and K030 supplies the periods searched. The captured pair lives in
 * static fields, so all instances share it.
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
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Criação e exclusão de registros K156/K356 
 * quando alterados/excluídos os registros J051
 *
 */
public class ObservadorRegistroJ051 implements IObservadorRegistro
{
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
	
    /**
     * Static: a pair captured through one instance is visible to every instance of this class.
     */
    private static String codCtaRefAnterior;
    private static String codCCusAnterior;
    /**
     * Set by a COD_CCUS or COD_CTA_REF change, and cleared after each notificarPreAlteracao and on
     * navigation, so one capture serves at most one save.
     */
    private static boolean valoresAnterioresCapturados;
	
	public boolean isAtivo()
	{
		return false;
	}

	public void notificarAlteracaoCampoRegistro(
			String nomeCampo, String novoValorCampo, String antigoValorCampo, 
			Registro registro)
	{		
	}

	public void notificarAlteracaoCampoRegistro(
			JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, 
			Registro registro)
	{
		// Example: COD_CCUS edited from "A" to "B" stores "A". If the new value is null or equals
		// the old one, the new value is stored instead.
		if ("COD_CCUS".equals(nomeCampo))
		{
			valoresAnterioresCapturados = true;
			codCCusAnterior = (novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo))
					? antigoValorCampo
					: novoValorCampo;
			// The other field of the pair is taken from the record as it currently stands.
			codCtaRefAnterior = registro.getCampo("COD_CTA_REF").getValor();
		}
		// This is a separate if rather than an else, but only one branch can match a given field
		// name.
		if ("COD_CTA_REF".equals(nomeCampo))
		{
			valoresAnterioresCapturados = true;
			codCtaRefAnterior = (novoValorCampo != null && !novoValorCampo.equals(antigoValorCampo))
					? antigoValorCampo
					: novoValorCampo;
			codCCusAnterior = registro.getCampo("COD_CCUS").getValor();
		}
	}

	/**
	 * Must run before the change is saved. It relies on the pair captured in
	 * notificarAlteracaoCampoRegistro, so if no field change came first, no K56 is removed.
	 */
	public void notificarPreAlteracao(Registro registroAlterado)
	{
		// remove os K56 gerados com os valores anteriores de COD_CTA_REF/COD_CCUS
		if (valoresAnterioresCapturados)
		{
			// true makes excluirK56 filter by the captured pair instead of the record's current
			// values.
			tratarExclusaoK56(registroAlterado, true);
		}
		// Reset even when nothing was captured, so a later save without a new field change removes
		// nothing.
		valoresAnterioresCapturados = false;
	}

	public void notificarAlteracaoRegistro(Registro registroAlterado)
	{
		// An update reuses the insertion path: the old K56 was already removed in
		// notificarPreAlteracao, and this creates one for the new values.
		notificarInclusaoRegistro(registroAlterado);
	}

	public void notificarPreInclusaoRegistro(Registro registroNovo)
	{			
	}

	public void notificarInclusaoRegistro(Registro registroNovo)
	{			
		try 
		{
			// The parent J050 is found through the J051's idPai. A COD_NAT outside "01" to "04"
			// replicates nothing.
			Registro regJ050 = persistencia.getRegistroDAO().selecionarRegistro(
					   descritor.getMetadadosRegistro("J050"), registroNovo.getIdPai());
			String codNatJ050 = regJ050.getCampo("COD_NAT").getValor();
			if ("01".equals(codNatJ050) || "02".equals(codNatJ050) || "03".equals(codNatJ050)) 
			{
					// A null controller means the 0010 or 0020 lookup failed and was already
					// reported, so no K56 is created.
					IControleReplicarDadosEcd controle = getControleReplicar();
					if (controle != null) {
						controle.replicarK56("K155", "K156", regJ050.getCampo("COD_CTA").getValor(), registroNovo);
					}
			} 
			else if ("04".equals(codNatJ050)) 
			{
					IControleReplicarDadosEcd controle = getControleReplicar();
					if (controle != null) {
						controle.replicarK56("K355", "K356", regJ050.getCampo("COD_CTA").getValor(), registroNovo);
					}
			}
      
		} catch (ExcecaoRegistroCorrompido e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}
	}

	public void notificarPreExclusaoRegistro(Registro registroExcluir)
	{			
	}

	public void notificarExclusaoRegistro(Registro registroExcluido)
	{			
		// Runs after the deletion and passes false, so the search uses the deleted record's own
		// COD_CTA_REF and COD_CCUS.
		tratarExclusaoK56(registroExcluido, false);
	}

    /**
     * Handles one J051: it reads the parent J050 for COD_NAT and COD_CTA, then delegates with the
     * matching record pair.
     */
    protected void tratarExclusaoK56(Registro regAlteradoOuExcluido, boolean excluirK56Anterior) 
    {
		try 
		{
			Registro regJ050 = persistencia.getRegistroDAO().selecionarRegistro(
					   descritor.getMetadadosRegistro("J050"),
					   regAlteradoOuExcluido.getIdPai());
			String codNatJ050 = regJ050.getCampo("COD_NAT").getValor();
			String codCta = regJ050.getCampo("COD_CTA").getValor();
			if ("01".equals(codNatJ050) || "02".equals(codNatJ050) || "03".equals(codNatJ050))
			{
				excluirK56(regAlteradoOuExcluido, codCta, "K155", "K156", excluirK56Anterior);
			} else if ("04".equals(codNatJ050)) 
			{
				excluirK56(regAlteradoOuExcluido, codCta, "K355", "K356", excluirK56Anterior);
			}
            
        } catch (ExcecaoRegistroCorrompido e) {
            tratadorExcecao.tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            tratadorExcecao.tratarExcecao(e);
		} catch (ExcecaoLeituraTabelaExterna e) {
			tratadorExcecao.tratarExcecao(e);
		}
    }
    
	private void excluirK56(Registro regJ051, String codCta, String tipoRegK55, String tipoRegK56,
			boolean excluirK56Anterior)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido,
			ExcecaoLeituraTabelaExterna 
    {
    	// A parent without COD_CTA removes nothing.
    	if (codCta == null)
    	{
    		return;
    	}
    	
	    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    List<String> periodos = obterPeriodos("K030");
	    for (String periodo : periodos) {
	    	parametros.clear();
			parametros.add(new ParametroCampoValor("K_55", tipoRegK55));
			parametros.add(new ParametroCampoValor("K_56", tipoRegK56));

			// Example: after COD_CCUS goes from "A" to "B", the pre-update search uses "A" and
			// finds the K56 built before the edit.
			if (excluirK56Anterior)
			{
				parametros.add(new ParametroCampoValor("COD_CTA_REF", codCtaRefAnterior));
				parametros.add(new ParametroCampoValor("COD_CCUS", codCCusAnterior));
			} else
			{
				parametros.add(new ParametroCampoValor("COD_CTA_REF", regJ051.getCampo("COD_CTA_REF").getValor()));
				parametros.add(new ParametroCampoValor("COD_CCUS", regJ051.getCampo("COD_CCUS").getValor()));
			}

			parametros.add(new ParametroCampoValor("COD_CTA", codCta));
	        parametros.add(new ParametroCampoValor("PER_APUR", periodo));
	        
	        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
	        		descritor.getMetadadosRegistro(tipoRegK56),
					EnumQueries.OBTER_K56_POR_PERIODO.name(),
					parametros);
	        // Only the first match per period is removed, and the iterator is closed before
	        // removal.
	        Registro regK56 = registros.proximo();
	        registros.fechar();
	
	        if (regK56 != null) {
	            persistencia.getRegistroDAO().remover(regK56);
	            // The removed record is passed on so the controller can propagate the change.
	            replicar(regK56);
	        }
	    }
    }
	
    private void replicar(Registro registrok56) 
            throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        IControleReplicarDadosEcd controle = getControleReplicar();
        if (controle != null) {
            controle.propagarAlteracaoRegistroK56ParaBalanco(registrok56);
        }
    }
	
	/**
	 * Returns the PER_APUR of every record of the given type. On ExcecaoAcessoPersistencia it
	 * returns what was gathered, possibly an empty list.
	 */
	private List<String> obterPeriodos(String registroPeriodo) {
		List<String> retorno = new ArrayList<String>();
		
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(registroPeriodo);		
    	
    	try {
			IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
			for (Registro registro : registros) {
				retorno.add(registro.getCampo("PER_APUR").getValor());
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			tratadorExcecao.tratarExcecao(e);
		}
	
		return retorno;
	}	
	
	public void notificarFechamentoDoRegistro(Registro ultimoRegistroExibido) 
	{			
	}

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) 
	{
		// Moving to another record drops any captured pair, so it cannot be applied to a different
		// J051.
		valoresAnterioresCapturados = false;
	}

	public void parametrizar(Map<String, Object> parametros)
	{			
	}

	public void setAtivo(boolean ativo) 
	{
	}

	/**
	 * Loads the single 0010 and 0020 records, obtains the service from the FabricaControle
	 * singleton and wires it with this observer's dependencies. It returns null if either lookup
	 * throws.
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
}
