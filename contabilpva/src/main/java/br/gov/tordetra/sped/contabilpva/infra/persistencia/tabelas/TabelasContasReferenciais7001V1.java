package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.dao.FabricaDAOTabelas;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

/**
 * Gerencia as tabelas externas referentes s contas referenciais.
 * Utiliza as informaes do registro 0000 para obter o ano e, com base nestas,
 * verifica se existe a tabela com as mesmas informaes conforme padro
 * definido. Caso no exista, procura a tabela dos anos anteriores, at 2014.
 *
 */
public class TabelasContasReferenciais7001V1 extends TabelasContasReferenciaisAbstract {

	/**
	 * Each subclass declares its own static field, which hides the parent's, so every version
	 * keeps a separate instance.
	 */
	protected static TabelasContasReferenciaisAbstract singleton;

	/**
	 * @return Retorna a atual instncia do singleton
	 */
	public static synchronized TabelasContasReferenciais7001V1 getSingleton() {
		if (singleton == null) {
			singleton = new TabelasContasReferenciais7001V1();
		}
		return ((TabelasContasReferenciais7001V1) singleton);
	}

	@Override
	protected void case1(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
        // In the special situation the plan falls back to the previous year's tables; if that
        // resolves to the 2014 tables, the parent's version without L300R is used instead.
        if (UtilRegistro.isSituacaoEspecial(sessao, persistencia, descritor)) {
            enumTabelaExterna = EnumTabelasExternas.TabelaDinamicaL300R;
            // getAnoTabela reads enumTabelaExterna, so it must be set just before this check.
            if ("_2014".equals(getAnoTabela())) {
                super.case1(fabricaDaoTabelas);
                return;
            }
        }
		// Otherwise the combined set that includes L300R is registered, for either situation.
		setDao(fabricaDaoTabelas.getDaoDinamicaL100AL300AL300R());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaL100A, EnumTabelasExternas.TabelaDinamicaL300A,
				EnumTabelasExternas.TabelaDinamicaL300R);
		tamanhoMaiorCodigo = TabelaDinamicaL100AL300AL300R.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaL100AL300AL300R.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

	@Override
	protected void case2(FabricaDAOTabelas fabricaDaoTabelas) throws ExcecaoLeituraTabelaExterna {
        // Same rule as plan 1, applied to the P100/P150/P150R group.
        if (UtilRegistro.isSituacaoEspecial(sessao, persistencia, descritor)) {
            enumTabelaExterna = EnumTabelasExternas.TabelaDinamicaP150R;
            if ("_2014".equals(getAnoTabela())) {
                super.case2(fabricaDaoTabelas);
                return;
            }
        }
		setDao(fabricaDaoTabelas.getDaoDinamicaP100P150P150R());
		registrarTabelasUtilizadasNaValidacao(EnumTabelasExternas.TabelaDinamicaP100, EnumTabelasExternas.TabelaDinamicaP150,
				EnumTabelasExternas.TabelaDinamicaP150R);
		tamanhoMaiorCodigo = TabelaDinamicaP100P150P150R.getSingleton().getTamanhoMaiorCodigo();
		TabelaDinamicaP100P150P150R.getSingleton().parametrizar(configuraDataValidaCodigos());
	}

}
