/*
 * Holds a parameter id and an ISS data-access object, and answers whether ISS report sections have
 * data. Each existence check hands its string argument straight to obtemQuantidadeRegistrosB020
 * and reports whether the count is positive. Both constructors set the DAO and id through the
 * public setters, and the DAO can be swapped later with setDAOISS.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe013.interfaces.IDAOISSAto013;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosISSAtoCotepe018;

public class DMISSAto013 {

	public static final String ID_PARAMETRO = "idParametro";
	private String idParametro;
	/**
	 * Every existence check calls this field, so it must be set before any check runs, or a
	 * NullPointerException follows.
	 */
	private IDAOISSAto013 daoISS;

	/**
	 * @return the daoISS
	 */
	public IDAOISSAto013 getDaoISS() {
		return daoISS;
	}

	/**
	 * @param daoISSParametro the daoISS to set
	 */
	public void setDAOISS(IDAOISSAto013 daoISSParametro) {
		daoISS = daoISSParametro;
	}

	/**
	 * @param dao
	 * @param parametro
	 * @param eRelatorio
	 * @throws ExcecaoBanco
	 */
	public DMISSAto013(final IDAOISSAto013 dao, final String parametro, final EnumRelatoriosISSAtoCotepe018 eRelatorio)
	    throws ExcecaoBanco {

		setDAOISS(dao);
		setIdParametro(parametro);

	}

	/**
	 * @param dao
	 * @param parametro
	 * @throws ExcecaoBanco
	 */
	public DMISSAto013(final IDAOISSAto013 dao, final String parametro) throws ExcecaoBanco {
		setDAOISS(dao);
		setIdParametro(parametro);
	}

	/**
	 * @return the idParametro
	 */
	public String getIdParametro() {
		return idParametro;
	}

	/**
	 * @param parametro the idParametro to set
	 */
	public void setIdParametro(final String parametro) {
		this.idParametro = parametro;
	}

	/**
	 * Gives true only for a count of 1 or more; a count of 0 gives false. An ExcecaoBanco from the
	 * DAO passes to the caller unchanged.
	 */
	public boolean existeApuracaoISSRecolher(final String idPaiBuscado) throws ExcecaoBanco {

		return daoISS.obtemQuantidadeRegistrosB020(idPaiBuscado) > 0;

	}

	/**
	 * Runs the same count query as existeApuracaoISSRecolher, passing indOper unchanged. Two
	 * checks given the same string therefore always agree.
	 */
	public boolean existeDeducoesISSPRoprioStUniProfissional(final String indOper) throws ExcecaoBanco {

		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;

	}

	public boolean existeResumoRetencoesISSServicosPrestadosTomador(final String indOper) throws ExcecaoBanco {

		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;

	}

	public boolean existResumoRetencoesISSServicosTomadosPrestador(final String indOper) throws ExcecaoBanco {

		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;

	}

	public boolean existeResumoServPrestadosDeclaranteAliqItem(final String indOper) throws ExcecaoBanco {

		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;

	}

	public boolean existeSociedadesUniprofissionais(final String indOper) throws ExcecaoBanco {

		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;

	}

	@SuppressWarnings("nls")
	public boolean existerRegistroServicosPrestadosDeclarante(final String indOper) throws ExcecaoBanco {
		// Like the checks above, only the string passed in changes the answer, not the method
		// called.
		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;
	}

	public boolean existeregistroServicosPrestadosInstituicaoFinanceira(final String indOper) throws ExcecaoBanco {
		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;
	}

	/**
	 * Same rule: the answer is true for a count above zero and false otherwise.
	 */
	public boolean existeRegistroServicosTomadosAdquiridosDeclarante(final String indOper) throws ExcecaoBanco {
		return daoISS.obtemQuantidadeRegistrosB020(indOper) > 0;
	}

}
