/*
 * Requires OPT_EXT_RTT when FORMA_TRIB is "1" to "4" and IND_SIT_INI_PER in record 0000 is not
 * "1", but only if the layout version valid on a search date has code "0001". The search date
 * comes from record 0000's DT_FIN and is moved back one year under a special situation. Record
 * 0000 is taken only from the session, and without it no inconsistency is produced. The layout
 * table comes from the injected object factory. Persistence or database errors are printed, and
 * the list found so far, which is empty, is returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * [OPT_EXT_RTT] é de preenchimento obrigatório se [FORMA_TRIB] = "1", "2", "3" ou "4"
 * e se o campo [IND_SIT_INI_PER] do 0000 for diferente de “1”, desde que a versão de leiaute
 * vigente na data de pesquisa seja a "0001".
 */
public class RegraOptExtRttObrigatorio1002V1 extends ValidadorAbstrato implements IValidadorCampoEstrutura, IValidadorAoLerRegistro {

	/**
	 * Injected factory used to obtain the layout version table by its id.
	 */
	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		if (reg0000 == null) {
			return inconsistencias;
		}

		String dtFin = reg0000.getCampo("DT_FIN").getValor();

		String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();

		String dtFinPesquisa = null;

		// com situação especial, a versão de leiaute é pesquisada pela mesma data do ano anterior
		if (sitEspecial != null && !sitEspecial.equals("") && !sitEspecial.matches("0|7|8|9") && dtFin.length() == 8) {
			String anoDtFin = String.valueOf(UtilData.pegaAno(dtFin) - 1);
			// DT_FIN is laid out day, month, year, so the first four characters are day and month.
			String diaMes = dtFin.substring(0, 4);
			// 29 February becomes 28 February, because the previous year may have no 29 February.
			if (diaMes.equals("2902")) {
				diaMes = "2802";
			}
			// Example: DT_FIN "31122020" with SIT_ESPECIAL "2" gives "3112" + "2019" = "31122019".
			// "29022020" gives "28022019".
			dtFinPesquisa = diaMes + anoDtFin;
		} else {
			dtFinPesquisa = dtFin;
		}

		try {
			TabelaVersaoLeiaute tabela = (TabelaVersaoLeiaute) fabricaObjetos.getInstanciaPorId("TABELA_VERSAO_LEIAUTE");

			IItemDataSourceComValidade item = tabela.getVersaoLeiauteValida(UtilData.converterDataSped2Date(dtFinPesquisa));

			// If no layout version is valid on the search date, or its code is not "0001", the
			// rule adds nothing.
			if (item != null && item.getCodigo().equals("0001")) {
				Campo campo = registro.getCampo("OPT_EXT_RTT");
				String optExtRtt = campo.getValor();
				String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
				String indSitIniPer = reg0000.getCampo("IND_SIT_INI_PER").getValor();

				// matches requires a whole-string match, so FORMA_TRIB "1" qualifies but "10" does
				// not. An IND_SIT_INI_PER of "1" exempts the record.
				if (formaTrib.matches("1|2|3|4") && !indSitIniPer.equals("1") && Campo.verificaVazio(optExtRtt)) {
					inconsistencias.add(getInconsistencia(registro, campo));
				}

			}
		} catch (ExcecaoAcessoPersistencia | ExcecaoBanco e) {
			e.printStackTrace();
		}

		return inconsistencias;

	}

	/**
	 * Builds the MSG_CAMPO_OBRIGATORIO error on the field passed in, which validarRegistro sets to
	 * OPT_EXT_RTT.
	 */
	public Inconsistencia getInconsistencia(Registro registro, Campo campo) {
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
