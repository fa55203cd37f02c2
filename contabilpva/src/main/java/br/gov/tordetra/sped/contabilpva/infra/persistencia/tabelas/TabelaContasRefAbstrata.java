package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds items keyed by account code. A code can have several items with different validity
 * periods.
 */
public abstract class TabelaContasRefAbstrata extends TabelaExterna {

	/**
	 * Dado um código de uma conta, verifica se ela existe na tabela.
	 * @param codigo Código que deve existir na tabela para o método retornar true. 
	 * @return true, se o código informado existe na tabela<br/>
	 * false, caso contrário
	 */
	public boolean existeSemVerificarDataValida(String codigo) throws ExcecaoAcessoPersistencia{
		// A code counts as present if it is a key at all, even when its list is empty.
		Map<String, List<IItemDataSourceComValidade>> mapItens = getItens();
		List<IItemDataSourceComValidade> listaItens = mapItens.get(codigo);
		return (listaItens != null);

	}

	/**
	 * Dado um código de uma conta, verifica se ela existe na tabela com validade
	 * que abrange a data final (DT_FIN) do Registro0000 da sessão.
	 * @param codigo Código que deve existir na tabela para o método retornar true. 
	 * @return true, se o código informado existe na tabela e é válido na data<br/>
	 * false, caso contrário
	 */
	public boolean existeVerificandoDataValida(String codigo) throws ExcecaoAcessoPersistencia{
		// Needs a Registro0000 with a DT_FIN field in the session. Otherwise this throws instead
		// of returning false.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Date dtFin0000 = UtilData.converterDataSped2Date(registro0000.getCampo("DT_FIN").getValor());
		Map<String, List<IItemDataSourceComValidade>> mapItens = getItens();
		List<IItemDataSourceComValidade> listaItens = mapItens.get(codigo);
		if (listaItens == null) {
			return false;
		} else {
			for (IItemDataSourceComValidade item : listaItens){
				Date dataIniItemTabela = item.getDtIni();
				Date dataFinItemTabela = item.getDtFin();
				// A null start or end date means no bound on that side, and both ends are
				// inclusive. For example, an item from 2010-01-01 with a null end matches any
				// DT_FIN on or after 2010-01-01.
				if ((dataIniItemTabela == null && dataFinItemTabela == null) || 
					(dataFinItemTabela == null && !dataIniItemTabela.after(dtFin0000)) ||
					(dataIniItemTabela == null && !dtFin0000.after(dataFinItemTabela)) ||
					(dataIniItemTabela != null && !dataIniItemTabela.after(dtFin0000) && !dtFin0000.after(dataFinItemTabela))) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
	protected abstract EnumTabelasExternas getEnumTabela();
	
	public String getCodigoMensagem() {
		return null;
	}

	
	public TabelaContasRefAbstrata() throws ExcecaoLeituraTabelaExterna {
		super();
	}

	public boolean implementaFiltro() {
		return false;
	}

}
