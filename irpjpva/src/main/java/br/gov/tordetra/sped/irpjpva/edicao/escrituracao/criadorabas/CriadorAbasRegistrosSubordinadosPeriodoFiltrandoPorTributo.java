/*
 * Period tabs whose tables keep only the child records matching one TRIBUTO letter, chosen from
 * the menu entry. getAbas sets the letter in the tributo field and in the session under "TRIBUTO"
 * and "FILTRO_MENU" before the inherited loop runs. That order matters because the loop calls
 * getPainel and getTableModelRegistro, which read the field to build their filtered panel and
 * table model. The table model uses named select and count queries with parameters instead of the
 * plain child lookup.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosTabularFiltrandoPorTributo;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroComPesquisa;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class CriadorAbasRegistrosSubordinadosPeriodoFiltrandoPorTributo extends CriadorAbasRegistrosSubordinadosPeriodo {

	private static final String CAMPO_TRIBUTO = "TRIBUTO";
	/**
	 * Letter set by the last getAbas call; null before the first call.
	 */
	private String tributo;

	@Override
	public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) {

		String opcaoMenu = (String) configuracaoAbas.getPropriedadesRegistro().get(EnumCriadorAbas.MENU.getDescricao());
		// The MENU property must be present; LACS gives "C" and any other menu value gives "I".
		this.tributo = opcaoMenu.equals(EnumCriadorAbas.LACS.getDescricao()) ? "C" : "I";
		
		sessao.putObjetoNaSessao(CAMPO_TRIBUTO, tributo);
		sessao.putObjetoNaSessao("FILTRO_MENU", tributo);
		
		return super.getAbas(configuracaoAbas, registroPai);
	}

	@Override
	protected PainelExibirRegistrosTabular getPainel(ConfiguracaoAba configuracaoAbas, Registro reg030) {
		
		return new PainelExibirRegistrosTabularFiltrandoPorTributo(
								configuracaoAbas.getMetadadosRegistro(), 
								getTableModelRegistro(configuracaoAbas.getMetadadosRegistro(), reg030.getId()), 
								fabricaObjetos, 
								configuracaoAbas.isModoEdicao(), true, 
								configuracaoAbas.getPropriedadesRegistro());
	}

	@Override
	protected TableModelRegistro getTableModelRegistro(MetadadosRegistro metadadosRegistro, Long idRegistroPai) {

		ArrayList<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		// Query parameters: the record id under REG, the TRIBUTO letter, and CAMPO, which names
		// the column COD_PB_RFB for M510 and COD_CTA_B for every other record.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		
		parametros.add(new ParametroCampoValor(CAMPO_TRIBUTO, this.tributo));
		
		parametros.add(new ParametroCampoValor("CAMPO", metadadosRegistro.getId().equals("M510") ?"COD_PB_RFB" :"COD_CTA_B"));
		
		parametros.add(new ParametroCampoValor(CAMPO_TRIBUTO, this.tributo));
		
		// A parent id of 0 adds no ID_PAI parameter; an id of 57 adds ID_PAI "57".
		if (idRegistroPai != 0) {
			parametros.add(new ParametroCampoValor("ID_PAI", Long.toString(idRegistroPai)));
		}
		// Named queries are referenced by enum constant name, one for the rows and one for their
		// count.
		return TableModelRegistroComPesquisa.getNovaInstancia(persistencia, 
				metadadosRegistro, 
				idRegistroPai, EnumQueries.OBTER_REGISTROS_FILTRANDO_POR_TRIBUTO.name() , 
				EnumQueries.OBTER_COUNT_REGISTROS_FILTRANDO_POR_TRIBUTO.name(), parametros, 
				fabricaObjetos);

	}

}
