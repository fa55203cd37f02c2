/*
 * Rejects a record when no layout matches the year of its DT_INI. Depending on SIT_ESPECIAL, that
 * year is DT_INI's own year or the one before. It must appear both in the Registry set
 * "anosTabelasDinamicas" and as the start year of some layout version read through
 * PersistenciaPVA. The field-level validar reuses the record check and returns its first
 * inconsistency or a Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class RegraSemLeiaute extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro, IValidadorCampoEstrutura, IValidadorCampoConteudo{

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String dtIni = registro.getCampo("DT_INI").getValor();
		String sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
		
		// Only an eight-character DT_INI with a non-empty SIT_ESPECIAL is checked; any other
		// record passes.
		if(dtIni.length() == 8 && !sitEspecial.equals("")){
			// o ano pesquisado na tabela dinamica depende da situacao especial
			String anoDtIni = "";
			// Example: DT_INI "01012020" with SIT_ESPECIAL "0" uses its last four characters,
			// "2020", while SIT_ESPECIAL "2" uses the year UtilData.pegaAno extracts, minus one.
			if(sitEspecial.matches("0|7|8|9")){
				anoDtIni = dtIni.substring(4);
			} else{
				anoDtIni = String.valueOf(UtilData.pegaAno(dtIni) - 1);
			}
			Set<String> anos = (Set<String>) Registry.getInstance().get("anosTabelasDinamicas");
			
			// The set is tested first, so the layout table is read only for years that are in the
			// set.
			if (!anos.contains(anoDtIni)
					|| (getVersaoLeiautePorAnoDataIni(anoDtIni) == null)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton()
						.getErro(MensagensValidador.MSG_SEM_LEIAUTE.name(),
								registro, registro.getCampo("DT_INI"), null));
			}
		}
		return inconsistencias;
	}
	
	
    /**
     * Percorre os leiautes procurando algum cuja data inicial seja do ano informado.
     * @param anoDtIni ano procurado
     * @return o leiaute encontrado ou null.
     */
    private IItemDataSourceComValidade getVersaoLeiautePorAnoDataIni(String anoDtIni)
    {
            List<IItemDataSourceComValidade> lista = null;
            Calendar calDtIniItem;
            try
            {
            		// Every layout version is loaded on each call, and a start year matches only
            		// when its text equals anoDtIni exactly.
            		lista = PersistenciaPVA.getSingleton().getFabricaDaoTabelas().getDaoVersaoLeiaute().selecionarTodosOsObjetos();
                    for (IItemDataSourceComValidade item : lista)
                    {
                    	if (item.getDtIni() != null) {
                    		calDtIniItem = Calendar.getInstance();
                    		calDtIniItem.setTime(item.getDtIni());
                    		if ( String.valueOf( calDtIniItem.get(Calendar.YEAR) ).equals(anoDtIni))
                    		{
                    			return item;
                    		}
                    	}
                    }
            }
            catch (ExcecaoBanco e)
            {
                    // After TratadorExcecao handles the database error, the method returns null,
                    // which validarRegistro reports as a missing layout.
                    TratadorExcecao.getSingleton().tratarExcecao(e);
            }
            return null;
    }


	public String[] getOutrosCamposMsg() {
		return null;
	}


	/**
	 * Adapts the record check to the field-validator interface; validarRegistro adds at most one
	 * inconsistency, so taking the first loses nothing.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = this.validarRegistro(registro);
		if(inconsistencias.isEmpty()){
			return new Sucesso();
		}
		return inconsistencias.get(0);
	}

}
