/*
 * Checks that a non-empty COD_MUN belongs to the state given in UF. The UF is turned into a state
 * code through TabelaUfSiglaCodigo, whose item description holds the code. That code selects the
 * municipality list from TabelaMunicipios, which is scanned for an item whose code equals COD_MUN.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaMunicipios;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaUfSiglaCodigo;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * O campo UF deve ser preenchido na tabela de estados e o campo COD_MUN possuir o mesmo estado. 
 * Obs. Se o código do estado for 54, usar o código 50 na busca dos municípios
 * 
 */
public class RegraValidaCodMunUf extends RegraRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String uf = registro.getCampo("UF").getValor();
		String mun = registro.getCampo("COD_MUN").getValor();
		
		// Both UF and COD_MUN must be filled; if either is empty the record yields no
		// inconsistency.
		if (!Campo.verificaVazio(mun)) {
			if (!Campo.verificaVazio(uf)) {
				try {
					IItemDataSourceComValidade cod = TabelaUfSiglaCodigo.obterUnicaInstancia().getItem(uf);
					// Para um UF == vazio quer dizer que o código não existe
					String codigoUf = cod!= null ?  cod.getDescricao() : "";
					// A UF that resolves to code 54 searches the municipalities of code 50
					// instead.
					codigoUf = "54".equals(codigoUf) ? "50" : codigoUf;
					
					// An unknown UF leaves codigoUf empty, and the municipalities returned for
					// that empty code are the ones scanned.
					List<IItemDataSourceComValidade> listaMun = TabelaMunicipios.obterUnicaInstancia()
					        			.getMunicipiosDoEstado(codigoUf);
					
					boolean achou = false;
					
					// Linear scan with exact string equality that stops at the first match; an
					// empty list or a list with no matching code produces the error on COD_MUN.
					for (IItemDataSourceComValidade item : listaMun) {
					    if (item.getCodigo().equals(mun)) {
                            achou = true;
                            break;
                        }						
					}
					
					if (!achou) {
					    inconsistencias.add(getInconsistencia(registro));
					}	
					
                } catch (ExcecaoLeituraTabelaExterna e) {
                    // A failure reading either external table is logged, and the record passes
                    // with no inconsistency.
                    LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
                }
			}
		}

		return inconsistencias;
	}

	public void parametrizar(Map<String, Object> parametros) {
		// Não possui parametros.
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COD_MUN_INV_UF.name();
		Campo campo = registro.getCampo("COD_MUN");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
