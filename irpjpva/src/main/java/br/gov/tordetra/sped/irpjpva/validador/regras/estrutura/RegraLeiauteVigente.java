/*
 * Checks that the record's COD_VER equals the layout version valid on its DT_FIN, as found in the
 * layout version table, and returns an error carrying the expected code otherwise. Signed
 * escrituracoes are skipped. parse copies the three fields into instance fields on each call, so
 * validar calls it before reading them.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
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

import com.google.inject.Inject;

import java.util.Map;

public class RegraLeiauteVigente implements IValidadorCampoEstrutura {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;
	@Inject
	protected Escrituracao escrituracao;
	private String codVer;
	private String dtFin;
	private String sitEspecial;

	public void parametrizar(Map<String, Object> parametros) {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// A signed escrituracao passes without any lookup.
		if( UtilValidacao.isAssinada(escrituracao.getEstado()))
			return new Sucesso();
		parse(registro);
		String valorEsperado = null;
		// An empty COD_VER is an error with no expected value.
		if(Campo.verificaVazio(codVer)) {
			return getInconsistencia(registro, valorEsperado);
		} else {
			try {
				String dtFinPesquisa;
				// Situacoes especiais fora de 0, 7, 8 e 9 pesquisam o leiaute pela mesma data do ano anterior
				if(sitEspecial!=null && !sitEspecial.equals("") && !sitEspecial.matches("0|7|8|9") && dtFin.length() == 8) {
					String anoDtFin = String.valueOf(UtilData.pegaAno(dtFin) - 1);
					String diaMes = dtFin.substring(0, 4);
					if (diaMes.equals("2902"))
						diaMes = "2802";
					dtFinPesquisa = diaMes + anoDtFin;
				} else {
					dtFinPesquisa = dtFin;
				}
				TabelaVersaoLeiaute tabela = (TabelaVersaoLeiaute) fabricaObjetos.getInstanciaPorId("TABELA_VERSAO_LEIAUTE");
				IItemDataSourceComValidade item = tabela.getVersaoLeiauteValida(UtilData.converterDataSped2Date(dtFinPesquisa));
				// No version valid on that date leaves the expected value null.
				if(item != null)
					valorEsperado = item.getCodigo();
			} catch (ExcecaoAcessoPersistencia | ExcecaoBanco e) {
				// On a lookup failure the expected value stays null, so the comparison below
				// reports an error.
				e.printStackTrace();
			}
			// codVer is non-empty here, so a null expected value always yields the error.
			if(!codVer.equals(valorEsperado))
				return getInconsistencia(registro, valorEsperado);
			else
				return new Sucesso();
		}
	}
	
	private void parse(Registro registro) {
		this.codVer = registro.getCampo("COD_VER").getValor();
		this.dtFin = registro.getCampo("DT_FIN").getValor();
		this.sitEspecial = registro.getCampo("SIT_ESPECIAL").getValor();
	}
	

	public Inconsistencia getInconsistencia(Registro registro, String valorEsperado) {
		String idMsg = MensagensValidador.MSG_LEIAUTE_VIGENTE.name();
		Campo campo = registro.getCampo("COD_VER");
		
		return FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo,  valorEsperado );
	}
	
}
